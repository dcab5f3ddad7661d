/*
 * Adapts InMobi interstitial, video, rewarded and banner ads to the TGSDK ad interface. preload
 * initializes the InMobi SDK once, passing GDPR consent when a status is set. It also creates one
 * InMobiInterstitial per full-screen type and queues it, and loadQueue loads queued ads one at a
 * time. show plays a ready ad, or builds a banner and arms a 5-second timeout on a background
 * handler thread. InMobi callbacks report shows, clicks, closes, rewards and failures to the
 * listeners, using the scene saved by the last show call. Load successes and dismissals feed the
 * queue again.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TGSDKADInmobi extends TGSDKADInmobiVersion implements
        InMobiBanner.BannerAdListener, InMobiInterstitial.InterstitialAdListener2 {
    /**
     * Set by both preload and show; the banner success callback hands them to setBannerView.
     */
    private Activity activity;
    private TGSDKAD tgsdkad;

    /**
     * Each listener is replaced only by a non-null value in preload or its setter, so once set it
     * cannot be cleared; every callback checks for null before use.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGADMonitorListener monitorListener = null;

    // 激励视频是否达到条件
    private boolean couldReward = false;
    private boolean hasInit = false;

    // 插屏
    private InMobiInterstitial inmobiInterstitial = null;
    // 视频
    private InMobiInterstitial inmobiVideo = null;
    // 激励
    private InMobiInterstitial inmobiReward = null;

    /**
     * Full-screen ads waiting to load; loadQueue takes them one at a time so only one InMobi load
     * is in flight.
     */
    private LinkedList<InMobiInterstitial> queue = new LinkedList<>();
    /**
     * True from request.load() until that ad's load success or failure callback; it keeps
     * loadQueue from starting a second load.
     */
    private boolean isLoading = false;

    // banner
    private String inmobiBannerPlacementId;
    /**
     * bannerScene and showScene are kept apart so banner callbacks and full-screen callbacks each
     * report the scene of their own show call.
     */
    private String bannerScene;
    private InMobiBanner inMobiBanner;
    /**
     * Runs on its own HandlerThread, created at the first banner preload; used only for the
     * delayed banner timeout message.
     */
    private Handler mHandler;

    // show cp/video/reward
    private String showScene = "";

    @Override
    public void init(TGSDKAD tgsdkad) {

    }

    @Override
    public String name() {
        return "inmobi";
    }

    @Override
    public String platformId() {
        return "13";
    }

    @Override
    public boolean checkParams(TGSDKAD tgsdkad) {
        // Passes only when the factory check for the InmobiAccountId parameter and checkADSDK both
        // pass; the second check is skipped if the first fails.
        boolean res = TGSDKADSDKFactory.checkADSDKParams(name(), "InmobiAccountId");
        return res && checkADSDK(tgsdkad);
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdkad) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.inmobi.rendering.InMobiAdActivity");
    }

    /**
     * Each full-screen ad object is created and queued only the first time its type is preloaded;
     * later calls for that type do nothing. Loading starts here only on the very first call,
     * because load captures !hasInit before init sets it. Ads queued by later preloads wait until
     * reloadAd runs or a load success drains the queue.
     */
    @Override
    public void preload(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig adConfig, ITGPreloadListener listener) {
        if (listener != null) {
            preloadListener = listener;
        }
        this.activity = activity;
        this.tgsdkad = tgsdkad;
        boolean load = !hasInit;
        if (!hasInit) {
            String accountId = tgsdkad.getFromSGPROMO("InmobiAccountId");
            if (TGSDK.getInstance().debugEnv) {
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            }

            // Any non-empty status passes a consent object with gdpr "1". Only "yes", in any case,
            // marks consent as available, so for example "no" sends false. An empty status
            // initializes without consent data.
            String gdrpConsentStatus = TGSDK.getUserGDPRConsentStatus();
            if(!TextUtils.isEmpty(gdrpConsentStatus)) {
                JSONObject consentObject = new JSONObject();
                try {
                    if ("yes".equalsIgnoreCase(gdrpConsentStatus)) {
                        consentObject.put("gdpr_consent_available", true);
                        consentObject.put("gdpr", "1");
                    } else {
                        consentObject.put("gdpr_consent_available", false);
                        consentObject.put("gdpr", "1");
                    }
                } catch (JSONException e) {
                }

                InMobiSdk.init(activity, accountId, consentObject);
            } else {
                InMobiSdk.init(activity, accountId);
            }


            hasInit = true;
        }
        // Shared by the switch cases. If the id is not a valid long, the parse failure is printed
        // and the ad is still created with 0.
        long placementId = 0;
        String id;
        switch (adConfig.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                if (inmobiInterstitial == null) {
                    id = tgsdkad.getFromSGPROMO("InmobiInterstitialPlacementId");
                    if (inmobiInterstitial == null && !TextUtils.isEmpty(id)) {
                        try {
                            placementId = Long.parseLong(id);
                        } catch (NumberFormatException nm) {
                            nm.printStackTrace();
                        }
                        inmobiInterstitial = new InMobiInterstitial(activity, placementId, this);
                    }
                    if (inmobiInterstitial != null) {
                        queue.offer(inmobiInterstitial);
                    }
                }
                break;
            case TGAdType3rdVideo:
                if (inmobiVideo == null) {
                    id = tgsdkad.getFromSGPROMO("InmobiVideoPlacementId");
                    if (inmobiVideo == null && !TextUtils.isEmpty(id)) {
                        try {
                            placementId = Long.parseLong(id);
                        } catch (NumberFormatException nm) {
                            nm.printStackTrace();
                        }
                        inmobiVideo = new InMobiInterstitial(activity, placementId, this);
                    }
                    if (inmobiVideo != null) {
                        queue.offer(inmobiVideo);
                    }
                }
                break;
            case TGAdType3rdAward:
                if (inmobiReward == null) {
                    id = tgsdkad.getFromSGPROMO("InmobiRewardPlacementId");
                    if (inmobiReward == null && !TextUtils.isEmpty(id)) {
                        try {
                            placementId = Long.parseLong(id);
                        } catch (NumberFormatException nm) {
                            nm.printStackTrace();
                        }
                        inmobiReward = new InMobiInterstitial(activity, placementId, this);
                    }
                    if (inmobiReward != null) {
                        queue.offer(inmobiReward);
                    }
                }
                break;
            case TGAdType3rdBanner:
                // The banner id is read only while the field is null, so a null lookup result lets
                // the next banner preload try again. A stored empty string ends the retries, and
                // couldShow then rejects banners.
                if (inmobiBannerPlacementId == null) {
                    inmobiBannerPlacementId = tgsdkad.getFromSGPROMO("InmobiBannerPlacementId");
                    if (mHandler == null) {
                        // The mHandler check keeps a repeated id lookup from starting a second
                        // thread.
                        HandlerThread thread = new HandlerThread(name() + "Refresh");
                        thread.start();
                        mHandler = new Handler(thread.getLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 1) {
                                    // The banner is dropped as on a load failure, so couldShow
                                    // allows the next one and its late result is ignored.
                                    inMobiBanner = null;
                                    if (TGSDKADInmobi.this.listener != null) {
                                        TGSDKADInmobi.this.listener.onShowFailed(bannerScene, name(), "Time out");
                                    }
                                }
                            }
                        };
                    }
                }
                break;
        }
        if (load) {
            loadQueue();
        }
    }

    /**
     * Requeues every created ad that is not ready, in reward, video, interstitial order, which
     * sets their load order. Types never preloaded have no object and are skipped.
     */
    @Override
    public void reloadAd(Activity activity, TGSDKAD tgsdkad) {
        if (inmobiReward != null && !inmobiReward.isReady()) {
            queue.offer(inmobiReward);
        }
        if (inmobiVideo != null && !inmobiVideo.isReady()) {
            queue.offer(inmobiVideo);
        }
        if (inmobiInterstitial != null && !inmobiInterstitial.isReady()) {
            queue.offer(inmobiInterstitial);
        }
        loadQueue();

    }

    /**
     * Starts at most one load: it returns while another load is in flight and does nothing on an
     * empty queue. The next entry is pulled by onAdLoadSucceeded. onAdLoadFailed only clears
     * isLoading, so the queue then waits for the next loadQueue call.
     */
    private void loadQueue() {
        if (isLoading) {
            return;
        }
        InMobiInterstitial request = queue.poll();
        if (request != null) {
            isLoading = true;
            request.load();
        }
    }

    /**
     * No price-based flow is offered; always null.
     */
    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adConfig) {
        return null;
    }

    /**
     * A banner may be shown only when a placement id is configured and no banner is live, meaning
     * none is still awaiting its load result or displayed. Full-screen types need their ad loaded
     * and ready.
     */
    @Override
    public boolean couldShow(TGSDKADConfig adConfig) {
        switch (adConfig.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                return inmobiInterstitial != null && inmobiInterstitial.isReady();
            case TGAdType3rdVideo:
                return inmobiVideo != null && inmobiVideo.isReady();
            case TGAdType3rdAward:
                return inmobiReward != null && inmobiReward.isReady();
            case TGAdType3rdBanner:
                return !TextUtils.isEmpty(inmobiBannerPlacementId) && inMobiBanner == null;
            default:
                TGSDKUtil.warning(name() + " not support ["+adConfig.scene+"] AD type");
                break;
        }
        return false;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        if (listener != null) {
            this.monitorListener = listener;
        }
    }

    /**
     * Reports onShowFailed right away, with a reason, when nothing can be shown. Success is
     * reported later, by onAdDisplayed or the banner load callback.
     */
    @Override
    public void show(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig adConfig) {
        this.activity = activity;
        this.tgsdkad = tgsdkad;
        if (adConfig.type == TGAdType.TGAdType3rdBanner) {
            this.bannerScene = adConfig.scene;
        } else {
            this.showScene = adConfig.scene;
        }
        // Cleared before each show so a reward earned in an earlier ad cannot carry over;
        // onAdRewardActionCompleted sets it during this one.
        this.couldReward = false;
        String failReason = "";
        switch (adConfig.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                if (inmobiInterstitial != null) {
                    if (inmobiInterstitial.isReady()) {
                        inmobiInterstitial.show();
                        return;
                    } else {
                        failReason = "Inmobi Intersitital not ready";
                    }
                } else {
                    failReason = "Inmobi Interstitial is null";
                }
                break;
            case TGAdType3rdVideo:
                if (inmobiVideo != null) {
                    if (inmobiVideo.isReady()) {
                        inmobiVideo.show();
                        return;
                    } else {
                        failReason = "Inmobi Video not ready";
                    }
                } else {
                    failReason = "Inmobi Video is null";
                }
                break;
            case TGAdType3rdAward:
                if (inmobiReward != null) {
                    if (inmobiReward.isReady()) {
                        inmobiReward.show();
                        return;
                    } else {
                        failReason = "Inmobi Reward not ready";
                    }
                } else {
                    failReason = "Inmobi Reward is null";
                }
                break;
            case TGAdType3rdBanner:
                if (inMobiBanner != null) {
                    failReason = "Inmobi banner not null";
                } else {
                    // The placement id must parse as a long; couldShow only checks that it is
                    // non-empty.
                    inMobiBanner = new InMobiBanner(activity, Long.parseLong(inmobiBannerPlacementId));
                    // Large maps to 320x100, medium rectangle to 300x250, and any other banner
                    // type to 320x50.
                    switch (adConfig.bannerType) {
                        case TGBannerLarge:
                            inMobiBanner.setBannerSize(320, 100);
                            break;
                        case TGBannerMediumRectangle:
                            inMobiBanner.setBannerSize(300, 250);
                            break;
                        default:
                            inMobiBanner.setBannerSize(320, 50);
                            break;
                    }
                    inMobiBanner.setEnableAutoRefresh(true);
                    inMobiBanner.setRefreshInterval(adConfig.bannerInterval);
                    inMobiBanner.setListener(this);
                    inMobiBanner.load(activity);
                    // Message 1 fires the timeout after 5000 ms unless a load result, a dismissal
                    // or closeBanner removes it first. Without a handler, because banner preload
                    // never ran, there is no timeout.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(1, 5000);
                    }
                    return;
                }
                break;
            default:
                failReason = "unknow ad type";
                break;
        }
        if (listener != null) {
            listener.onShowFailed(adConfig.scene, name(), failReason);
        }
    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    /**
     * Cancels any pending timeout, then reports a close only if a banner is live. It drops that
     * banner so couldShow allows a new one; the view already set on tgsdkad is not touched here.
     */
    @Override
    public void closeBanner() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (inMobiBanner != null) {
            if (listener != null) {
                listener.onADClose(bannerScene, name(), false);
            }
            inMobiBanner = null;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void back(Activity activity) {

    }

    /**
     * Matches by reference against the three held ads, so the label is right only for objects this
     * class created; any other instance yields "unknow", and the callbacks below then send no
     * typed event.
     */
    private String whichAd(InMobiInterstitial interstitial) {
        if (interstitial == inmobiInterstitial) {
            return "interstitial";
        } else if (interstitial == inmobiVideo) {
            return "video";
        } else if (interstitial == inmobiReward) {
            return "reward";
        } else {
            return "unknow";
        }
    }

    /**
     * Clears isLoading without pulling the next queued ad; the show listener hears nothing, since
     * loads are background preloads.
     */
    @Override
    public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        String msg = "Inmobi onAdLoadFailed : " + whichAd(interstitial) + " : " + inMobiAdRequestStatus.getMessage();
        TGSDKUtil.debug(msg);
        if (monitorListener != null) {
            monitorListener.onADFetchFailed(name(), msg);
        }
        isLoading = false;
    }

    @Override
    public void onAdReceived(InMobiInterstitial interstitial) {
        TGSDKUtil.debug("Inmobi onAdReceived : " + whichAd(interstitial));
    }

    /**
     * Notifies the preload listener by ad kind, then frees the loader and starts the next queued
     * ad; this chain is how one preload drains the whole queue.
     */
    @Override
    public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
        String whichAd = whichAd(interstitial);
        TGSDKUtil.debug("Inmobi onAdLoadSucceeded : " + whichAd);
        if (preloadListener != null) {
            if (whichAd.equalsIgnoreCase("interstitial")) {
                preloadListener.onInterstitialLoaded(name());
            } else if(whichAd.equalsIgnoreCase("video")) {
                preloadListener.onInterstitialVideoLoaded(name());
            } else if(whichAd.equalsIgnoreCase("reward")) {
                preloadListener.onAwardVideoLoaded(name());
            }
        }
        isLoading = false;
        loadQueue();
    }

    /**
     * The flag is kept until dismissal, where it decides both onADAward and the close flag.
     */
    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> map) {
        TGSDKUtil.debug("Inmobi onAdRewardActionCompleted");
        couldReward = true;
    }

    /**
     * Reports failure for the last show scene and reloads this ad directly, outside the queue and
     * without setting isLoading.
     */
    @Override
    public void onAdDisplayFailed(InMobiInterstitial interstitial) {
        TGSDKUtil.debug("Inmobi onAdDisplayFailed : " + whichAd(interstitial));
        if (listener != null) {
            listener.onShowFailed(showScene, name(), "onAdDisplayFailed");
        }
        interstitial.load();
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial interstitial) {
        TGSDKUtil.debug("Inmobi onAdWillDisplay : " + whichAd(interstitial));
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial interstitial) {
        TGSDKUtil.debug("Inmobi onAdDisplayed : " + whichAd(interstitial));
        if (listener != null) {
            listener.onShowSuccess(showScene, name());
        }
    }

    @Override
    public void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> map) {
        TGSDKUtil.debug("Inmobi onAdInteraction : " + whichAd(interstitial));
    }

    /**
     * Video and reward ads report completion. Only a reward passes couldReward to onADAward and
     * onADClose; other kinds close with false. Example: a rewarded ad closed after
     * onAdRewardActionCompleted gives onADAward(true) and onADClose(scene, name, true); closed
     * early, both get false.
     */
    @Override
    public void onAdDismissed(InMobiInterstitial interstitial) {
        String whichAd = whichAd(interstitial);
        TGSDKUtil.debug("Inmobi onAdDismissed : " + whichAd);

        if ("reward".equals(whichAd) || "video".equals(whichAd)) {
            if (monitorListener != null) {
                monitorListener.onADComplete(showScene, name());
            }
        }

        if ("reward".equals(whichAd)) {
            if (monitorListener != null) {
                monitorListener.onADAward(couldReward, name());
            }
            if (listener != null) {
                listener.onADClose(showScene, name(), couldReward);
            }
        } else {
            if (listener != null) {
                listener.onADClose(showScene, name(), false);
            }
        }

        // Reset after reporting so the next show starts without a reward. A dismissed ad that is
        // no longer ready is queued for reload.
        couldReward = false;
        if(!interstitial.isReady()){
            queue.offer(interstitial);
            loadQueue();
        }

    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial interstitial) {
        TGSDKUtil.debug("Inmobi onUserLeftApplication : " + whichAd(interstitial));
        if (listener != null) {
            listener.onADClick(showScene, name());
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        TGSDKUtil.debug("Inmobi Banner AD onAdLoadSucceeded");
        // The field holds the banner created in show; one that timed out or was closed is no
        // longer it, and its late success is ignored.
        if (this.inMobiBanner != inMobiBanner) {
            return;
        }
        // Removes the timeout message so it cannot drop the banner that has just loaded.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (listener != null) {
            listener.onShowSuccess(bannerScene, name());
        }

        // The Runnable captures the parameter, which matched the field when checked, so a later
        // close that nulls the field does not change the view passed on.
        TGSDK.getInstance().runAtUIThread(new Runnable() {
            @Override
            public void run() {
                tgsdkad.setBannerView(activity, inMobiBanner, bannerScene);
            }
        });
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        TGSDKUtil.warning("Inmobi Banner AD onAdLoadFailed: " + inMobiAdRequestStatus.getMessage());
        // Cancels the timeout; clearing the field then lets couldShow allow a new banner.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        this.inMobiBanner = null;
        if (listener != null) {
            listener.onShowFailed(bannerScene, name(), inMobiAdRequestStatus.getMessage());
        }
    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {
        TGSDKUtil.debug("Inmobi Banner AD onAdDisplayed");
    }

    @Override
    public void onAdDismissed(InMobiBanner banner) {
        TGSDKUtil.debug("Inmobi Banner AD onAdDismissed");
        // Same cleanup as closeBanner, but started by InMobi's own dismissal.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (inMobiBanner != null) {
            if (listener != null) {
                listener.onADClose(bannerScene, name(), false);
            }
            inMobiBanner = null;
        }
    }

    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        TGSDKUtil.debug("Inmobi Banner AD onAdInteraction");
    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        TGSDKUtil.debug("Inmobi Banner AD onUserLeftApplication");
        if (listener != null) {
            listener.onADClick(bannerScene, name());
        }
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        TGSDKUtil.debug("Inmobi Banner AD onAdRewardActionCompleted");
    }
}
