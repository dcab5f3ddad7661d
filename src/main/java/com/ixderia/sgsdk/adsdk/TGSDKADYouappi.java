/*
 * Connects the YouAPPi ad SDK to the TGSDK ad-network interface. preload initializes the SDK once,
 * passing consent and age-restriction flags read from TGSDK. It then creates one reusable ad
 * object per kind (interstitial for CP and Pop, interstitial video, rewarded video) and loads it
 * when none is available. couldShow and show check whether the matching object is available. show
 * also resets the reward flag and records the scene, which the three SDK listener fields report
 * back through the ad, preload and monitor listeners. Each kind's onAdEnded starts a new load so a
 * later show can find an ad ready.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.youappi.sdk.YAErrorCode;
import com.youappi.sdk.YouAPPi;
import com.youappi.sdk.ads.YAInterstitialAd;
import com.youappi.sdk.ads.YAInterstitialVideoAd;
import com.youappi.sdk.ads.YARewardedVideoAd;

public class TGSDKADYouappi extends TGSDKADYouappiVersion {
    /**
     * Set through setADListener; a null argument there keeps the previous listener, so once set it
     * is never cleared.
     */
    private ITGADListener listener = null;
    /**
     * Taken from preload; like the other listener fields it is replaced only by a non-null value.
     */
    private ITGPreloadListener preloadListener = null;
    private ITGADMonitorListener monitorListener = null;
    private boolean hasCalledRewardEvent = false;
    /**
     * Cleared by show and set true by the rewarded listener's onRewarded or onAdClick. onAdEnded
     * reads it to decide the award result.
     */
    private boolean couldReward = false;
    /**
     * Set before YouAPPi.init runs, so every later preload skips the init block whatever the
     * outcome of that call.
     */
    private boolean hasInited = false;
    /**
     * Scene of the most recent show call. Every ad callback reports this value, so a callback that
     * arrives after a newer show reports the newer scene.
     */
    private String showScene = "";
    /**
     * Created on the first preload of its type and reused afterwards.
     */
    private YAInterstitialAd interstitialAd;
    private YAInterstitialVideoAd interstitialVideoAd;
    private YARewardedVideoAd rewardedVideoAd;

    @Override
    public String name() {
        return "youappi";
    }

    @Override
    public String platformId() {
        return "37";
    }

    @Override
    public void init(TGSDKAD tgsdkad) {
    }

    @Override
    public void back(Activity act) {
    }

    @Override
    public boolean checkParams(TGSDKAD tgsdkad) {
        // Both the app token parameter and the SDK activity check must pass.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "YouappiAppToken") && checkADSDK(tgsdkad);
    }


    @Override
    public boolean checkADSDK(TGSDKAD tgsdkad) {
        // Only checks that the SDK's AdActivity is registered; the tgsdkad argument is not
        // consulted.
        return TGSDKADSDKFactory.checkADSDKActivity(name(),
                "com.youappi.sdk.AdActivity");
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adConfig) {
        return null;
    }

    @Override
    public void preload(Activity act, TGSDKAD tgsdkad, TGSDKADConfig adConfig, ITGPreloadListener listener) {
        // A null listener leaves an earlier preload listener in place.
        if (listener != null) {
            this.preloadListener = listener;
        }

        if(!hasInited) {
            hasInited = true;
            String appToken = tgsdkad.getFromSGPROMO("YouappiAppToken");
            // Starts true and becomes false only when the consent status is exactly "no". For
            // example, "yes", an empty string or null all leave it true.
            boolean EUuser = true;
            String consentStatus = TGSDK.getUserGDPRConsentStatus();
            if (!TextUtils.isEmpty(consentStatus)) {
                if ("no".equals(consentStatus)) {
                    EUuser = false;
                }
            }

            // The same flag is used both as the init argument and as the user consent value.
            YouAPPi.init(act, appToken, EUuser);
            //Set if user consent
            YouAPPi.getInstance().setUserConsent(EUuser);

            // Age restriction is set true only for exactly "yes". Any other value, empty or null
            // gives false, so the SDK always receives an explicit value.
            String isAgeRestrictedUser = TGSDK.getIsAgeRestrictedUser();
            if (!TextUtils.isEmpty(isAgeRestrictedUser)) {
                if ("yes".equals(isAgeRestrictedUser)) {
                    //Set user age- if this belongs to an underage category
                    YouAPPi.getInstance().setAgeRestrictedUser(true);
                }
                else {
                    YouAPPi.getInstance().setAgeRestrictedUser(false);
                }
            }
            else {
                YouAPPi.getInstance().setAgeRestrictedUser(false);
            }
        }

        String unitId;
        // Each branch reads its own unit-id parameter; an empty id skips that kind entirely, so
        // its ad object stays null and couldShow reports false.
        switch (adConfig.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                unitId = tgsdkad.getFromSGPROMO("YouappiInterstitialAdId");
                // Each kind loads here whenever it is not available, so a failed load is tried
                // again on the next preload. Reloads after a shown ad come from the onAdEnded
                // callbacks.
                if(!TextUtils.isEmpty(unitId)) {
                    // The SDK unit id is the TGSDK app id joined to the configured id, e.g. app id
                    // "a1" and unit "77" give "a1_77".
                    unitId = TGSDK.getInstance().appID + "_" + unitId;
                    // The object is built only once, so a unit id that changes after this point is
                    // ignored for this kind.
                    if(interstitialAd == null) {
                        interstitialAd = YouAPPi.getInstance().interstitialAd(unitId);
                        interstitialAd.setInterstitialAdListener(interstitialAdListener);
                    }
                    if (!interstitialAd.isAvailable()) {
                        interstitialAd.load();
                    }
                }
                break;
            case TGAdType3rdVideo:
                unitId = tgsdkad.getFromSGPROMO("YouappiInterstitialVideoId");
                if(!TextUtils.isEmpty(unitId)) {
                    unitId = TGSDK.getInstance().appID + "_" + unitId;
                    // Same create-once and load-if-unavailable pattern as the interstitial branch.
                    if(interstitialVideoAd == null) {
                        interstitialVideoAd = YouAPPi.getInstance().interstitialVideoAd(unitId);
                        interstitialVideoAd.setInterstitialVideoAdListener(interstitialVideoAdListener);
                    }
                    if (!interstitialVideoAd.isAvailable()) {
                        interstitialVideoAd.load();
                    }
                }
                break;
            case TGAdType3rdAward:
                unitId = tgsdkad.getFromSGPROMO("YouappiRewardedVideoId");
                if(!TextUtils.isEmpty(unitId)) {
                    unitId = TGSDK.getInstance().appID + "_" + unitId;
                    // Same create-once and load-if-unavailable pattern, with the rewarded listener
                    // attached.
                    if(rewardedVideoAd == null) {
                        rewardedVideoAd = YouAPPi.getInstance().rewardedVideoAd(unitId);
                        rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
                    }
                    if (!rewardedVideoAd.isAvailable()) {
                        rewardedVideoAd.load();
                    }
                }
                break;
            // Other ad types are ignored without any callback.
            default:
                break;

        }
    }

    @Override
    public boolean couldShow(TGSDKADConfig adConfig) {
        // The null checks cover kinds that were never preloaded or whose unit id was empty.
        switch (adConfig.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                return interstitialAd != null && interstitialAd.isAvailable();
            case TGAdType3rdVideo:
                return interstitialVideoAd != null && interstitialVideoAd.isAvailable();
            case TGAdType3rdAward:
                return rewardedVideoAd != null && rewardedVideoAd.isAvailable();
            default:
                // The warning text names the scene, not the type value.
                TGSDKUtil.warning(name() + " not support ["
                        + adConfig.scene + "] AD type");
                return false;
        }
    }

    @Override
    public void reloadAd(Activity act, TGSDKAD tgsdkad) {
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener monitorListener) {
        if (monitorListener != null) {
            this.monitorListener = monitorListener;
        }
    }


    @Override
    public void onStart(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onStop(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void show(Activity act, TGSDKAD tgsdkad, TGSDKADConfig adConfig) {
        // Reward state is reset before each show so a previous ad's reward cannot leak into this
        // one.
        hasCalledRewardEvent = false;
        couldReward = false;
        // Recorded before the SDK call so that callbacks fired during show report this scene.
        showScene = adConfig.scene;

        String errorMsg = "";
        switch (adConfig.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                // When couldShow is false nothing is shown and errorMsg stays empty, so no
                // listener callback is made.
                if(couldShow(adConfig)) {
                    interstitialAd.show();
                }
                break;
            case TGAdType3rdVideo:
                if(couldShow(adConfig)) {
                    interstitialVideoAd.show();
                }
                break;
            case TGAdType3rdAward:
                if(couldShow(adConfig)) {
                    rewardedVideoAd.show();
                }
                break;
            case TGAdType3rdNative:
                errorMsg = "native not support";
                break;
            default:
                errorMsg = "unknow ad type";
        }

        // Only the native and unknown types report a failure synchronously; show failures of
        // supported types arrive through the SDK listeners.
        if (!errorMsg.isEmpty()) {
            if (null != listener) {
                listener.onShowFailed(adConfig.scene, name(), errorMsg);
            }
        }
    }

    @Override
    public void cleanCache() {
        // Nothing is cleared; the call only logs.
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    @Override
    public void closeBanner() {
    }

    /**
     * Maps interstitial SDK callbacks onto TGSDK listeners. Card show, card close and
     * left-application events are only logged.
     */
    private YAInterstitialAd.InterstitialAdListener interstitialAdListener = new YAInterstitialAd.InterstitialAdListener() {
        @Override
        public void onCardShow(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onCardShow: " + adUnitId);
        }

        @Override
        public void onCardClose(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onCardClose: " + adUnitId);
        }

        @Override
        public void onAdClick(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onAdClick: " + adUnitId);

            if (null != listener) {
                // Clicks are attributed to the scene of the last show.
                listener.onADClick(showScene, name());
            }
        }

        @Override
        public void onAdLeftApplication(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onAdLeftApplication: " + adUnitId);
        }

        @Override
        public void onLoadSuccess(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onLoadSuccess: " + adUnitId);
            if (null != preloadListener) {
                // Load results go to the preload listener, while load failures go to the monitor
                // listener.
                preloadListener.onInterstitialLoaded(name());
            }
        }

        @Override
        public void onLoadFailure(String adUnitId, YAErrorCode d, Exception e) {
            // Builds "<code name> : <exception message>". For example, NO_FILL with a null
            // exception gives "NO_FILL : ".
            String error = getYaErrorByCode(d) + " : " + ((e != null)?e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Youappi InterstitialAdListener onLoadFailure: " + error);

            if (null != monitorListener) {
                // Load failures are reported to the monitor only; the ad listener is not told.
                monitorListener.onADFetchFailed(name(), error);
            }
        }

        @Override
        public void onShowFailure(String adUnitId, YAErrorCode d, Exception e) {
            String error = getYaErrorByCode(d) + " : " + ((e != null)?e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Youappi InterstitialAdListener onShowFailure: " + error);

            if (null != listener) {
                listener.onShowFailed(showScene, name(), error);
            }
        }

        @Override
        public void onAdStarted(String adUnitId) {
            TGSDKUtil.debug("Youappi InterstitialAdListener onAdStarted: " + adUnitId);

            if (null != listener) {
                // The ad counts as shown when the SDK reports it started, not when show is called.
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void onAdEnded(String adUnitId) {
            TGSDKUtil.debug("Youappi InterstitialAdListener onAdEnded: " + adUnitId);
            // Starts the next load before reporting the close. Interstitials always close with
            // reward false.
            if(interstitialAd != null) {
                interstitialAd.load();
            }

            if (null != listener) {
                listener.onADClose(showScene, name(), false);
            }
        }
    };

    /**
     * Same mapping as the interstitial listener, plus video progress. A video end is reported as
     * completion and a skip as a skip to the monitor listener.
     */
    private YAInterstitialVideoAd.InterstitialVideoAdListener interstitialVideoAdListener = new YAInterstitialVideoAd.InterstitialVideoAdListener() {
        @Override
        public void onVideoStart(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoStart: " + adUnitId);
        }

        @Override
        public void onVideoEnd(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoEnd: " + adUnitId);
            if (null != monitorListener) {
                // Completion uses the scene recorded by show.
                monitorListener.onADComplete(showScene, name());
            }
        }

        @Override
        public void onVideoSkipped(String adUnitId, int d) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoSkipped: " + adUnitId);
            if (null != monitorListener) {
                // Skip reports carry only the network name, and the skip value d is not used.
                monitorListener.onADSkip(name());
            }
        }

        @Override
        public void onCardShow(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardShow: " + adUnitId);

        }

        @Override
        public void onCardClose(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardClose: " + adUnitId);
        }

        @Override
        public void onAdClick(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardClick: " + adUnitId);
            if (null != listener) {
                listener.onADClick(showScene, name());
            }
        }

        @Override
        public void onAdLeftApplication(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdLeftApplication: " + adUnitId);
        }

        @Override
        public void onLoadSuccess(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onLoadSuccess: " + adUnitId);
            if (null != preloadListener) {
                // Reports to the preload listener's interstitial-video callback rather than the
                // interstitial one.
                preloadListener.onInterstitialVideoLoaded(name());
            }
        }

        @Override
        public void onLoadFailure(String adUnitId, YAErrorCode d, Exception e) {
            String error = getYaErrorByCode(d) + " : " + ((e != null)?e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onLoadFailure: " + error);
            if (null != monitorListener) {
                // As with interstitials, load failures only reach the monitor listener.
                monitorListener.onADFetchFailed(name(), error);
            }
        }

        @Override
        public void onShowFailure(String adUnitId, YAErrorCode d, Exception e) {
            String error = getYaErrorByCode(d) + " : " + ((e != null)?e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onShowFailure: " + error);
            if (null != listener) {
                listener.onShowFailed(showScene, name(), error);
            }
        }

        @Override
        public void onAdStarted(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdStarted: " + adUnitId);

            if (null != listener) {
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void onAdEnded(String adUnitId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdEnded: " + adUnitId);

            if (interstitialVideoAd != null) {
                // Reload comes before the close notification, and the reward flag passed is always
                // false.
                interstitialVideoAd.load();
            }

            if (null != listener) {
                listener.onADClose(showScene, name(), false);
            }
        }
    };

    /**
     * Rewarded-video mapping. Reward eligibility is gathered in couldReward during playback and
     * resolved in onAdEnded.
     */
    private YARewardedVideoAd.RewardedVideoAdListener rewardedVideoAdListener = new YARewardedVideoAd.RewardedVideoAdListener() {

        @Override
        public void onRewarded(String adUnitId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onRewarded: " + adUnitId);
            // Marks the user as rewarded; onAdEnded later passes this value to onADClose.
            couldReward = true;

        }

        @Override
        public void onVideoStart(String adUnitId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onVideoStart: " + adUnitId);
        }

        @Override
        public void onVideoEnd(String adUnitId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onVideoEnd: " + adUnitId);
            if (null != monitorListener) {
                monitorListener.onADComplete(showScene, name());
            }
        }

        @Override
        public void onVideoSkipped(String adUnitId, int d) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onVideoSkipped: " + adUnitId + ", " + d);
            if (null != monitorListener) {
                monitorListener.onADSkip(name());
            }
        }

        @Override
        public void onCardShow(String adUnitId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onCardShow: " + adUnitId);
        }

        @Override
        public void onCardClose(String adUnitId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onCardClose: " + adUnitId);
        }

        @Override
        public void onAdClick(String adUnitId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onCardClick: " + adUnitId);
            // A click also marks the view as rewarded, in the same way as onRewarded.
            couldReward = true;
            if (null != listener) {
                listener.onADClick(showScene, name());
            }
        }

        @Override
        public void onAdLeftApplication(String adUnitId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onAdLeftApplication: " + adUnitId);
        }

        @Override
        public void onLoadSuccess(String adUnitId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onLoadSuccess: " + adUnitId);
            if (null != preloadListener) {
                // Reports to the preload listener's award-video callback.
                preloadListener.onAwardVideoLoaded(name());
            }
        }

        @Override
        public void onLoadFailure(String adUnitId, YAErrorCode d, Exception e) {

            String error = getYaErrorByCode(d) + " : " + ((e != null)?e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onLoadFailure: " + error);
            if (null != monitorListener) {
                monitorListener.onADFetchFailed(name(), error);
            }
        }

        @Override
        public void onShowFailure(String adUnitId, YAErrorCode d, Exception e) {
            String error = getYaErrorByCode(d) + " : " + ((e != null)?e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onShowFailure: " + error);
            if (null != listener) {
                listener.onShowFailed(showScene, name(), error);
            }
        }

        @Override
        public void onAdStarted(String adUnitId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onAdStarted: " + adUnitId);

            if (null != listener) {
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void onAdEnded(String adUnitId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onAdEnded: " + adUnitId);

            if(rewardedVideoAd != null) {
                // Reloads so the next rewarded show can find an available ad.
                rewardedVideoAd.load();
            }

            // onADAward is called only when no reward was earned, so it always reports false. For
            // example, after onRewarded the monitor gets no award call and onADClose receives
            // true. Without a reward or click, onADAward(false) is followed by onADClose(...,
            // false).
            if (null != monitorListener && !couldReward) {
                monitorListener.onADAward(couldReward, name());
            }

            if (null != listener) {
                // The close callback carries the final reward decision for this show.
                listener.onADClose(showScene, name(), couldReward);
            }
        }
    };

    /**
     * Returns the enum constant's name for the ten listed codes and "unknow" for any other code.
     * Because it switches on an enum, a null code throws NullPointerException.
     */
    private String getYaErrorByCode(YAErrorCode errorCode) {
        String error = "unknow";
        switch (errorCode) {
            case NO_LOAD:
                error = "NO_LOAD";
                break;
            case NO_FILL:
                error = "NO_FILL";
                break;
            case INVALID_TOKEN:
                error = "INVALID_TOKEN";
                break;
            case AD_UNIT_INACTIVE:
                error = "AD_UNIT_INACTIVE";
                break;
            case WARMING_UP:
                error = "WARMING_UP";
                break;
            case SERVER_ERROR:
                error = "SERVER_ERROR";
                break;
            case PRELOAD_ERROR:
                error = "PRELOAD_ERROR";
                break;
            case AD_IS_ALREADY_SHOWING:
                error = "AD_IS_ALREADY_SHOWING";
                break;
            case PLAYBACK_ERROR:
                error = "PLAYBACK_ERROR";
                break;
            case OTHER:
                error = "OTHER";
                break;
        }
        return error;
    }
}
