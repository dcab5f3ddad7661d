/*
 * Adapts the TradPlus ad SDK to the union ad layer for banner and reward video ads, turning SDK
 * callbacks into UnionAdTracker events and union listener calls. initSdk must succeed first: both
 * fetch methods and onRewardPlacementExpose check TradPlus.getIsInit() and report an error or
 * "not_init" otherwise. Reward ads are cached per unit id in the static tpMap. fetchRewardAd
 * creates the entry on first sight of a unit; later calls attach listeners and either hand a ready
 * ad to the caller or start a load, and showRewardVideoAd looks up the same entry to show it. The
 * listeners and payload of the latest reward fetch are kept in static fields that
 * showRewardVideoAd reuses to report failures, and destroy releases every cached ad.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdErrorInfo;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionBannerAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import app.util.ActivityStack;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.mobileads.TradPlusView;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * TradPlus仅实现了两个广告类型：banner广告和激励式视频广告。
 */
public class TradPlusHelper {

    /**
     * The banner view held by this helper; each fetchBannerAd destroys the previous one before
     * creating a new view, so at most one is held here.
     */
    private static TradPlusView bannerView;
    /**
     * Reward ad objects keyed by TradPlus unit id, filled by fetchRewardAd on the first request
     * for a unit, read by showRewardVideoAd and onRewardPlacementExpose, and released by destroy.
     */
    static HashMap<String, TradPlusInterstitialExt> tpMap = new HashMap<>();
    /**
     * Number of playing fetchRewardAd calls per slot id; preloads (play false) are not counted.
     * The count is appended to the "not_ready" error text, e.g. the third playing request for a
     * slot whose ad isn't ready reports "not_ready3".
     */
    static HashMap<Long, Integer> slotCount = new HashMap<>();
    /**
     * Reward listener from the most recent fetchRewardAd that passed the slot and init checks;
     * showRewardVideoAd falls back to it when showing fails.
     */
    private static UnionRewardVideoAd.UnionRewardVideoAdListener mListener;
    /**
     * Backup listener from the most recent reward fetch; when it has not yet reported an error it
     * takes precedence over mListener on failure.
     */
    private static BackupListener mBackupListener;
    private static String mBackupInfo;
    private static String mPayload;
    /**
     * Time of the most recent reward onInterstitialShown, shared by all units;
     * onInterstitialDismissed subtracts it to get the on-screen duration.
     */
    private static long exposureTime;

    /**
     * Initializes TradPlus with the app id registered under "tp"; returns without effect when no
     * id is configured or the SDK already reports being initialized.
     */
    public static void initSdk(Context mContext, boolean isDebug, HashMap<String, List<UnionAdSlot>> unionAppIds) {
        String appId = AdUnionTool.getAdTool().getAppId("tp");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (TradPlus.getIsInit()) {
            return;
        }
        TradPlus.invoker().initSDK(mContext, appId);
        // Test-device mode is switched on only in debug builds, after initSDK has been called.
        if (isDebug) {
            TestDeviceUtil.getInstance().setNeedTestDevice(true);
        }
        Log.d("UAD_LOG", "TradPlus initSdk=" + TradPlus.getIsInit() + " debugMode " + isDebug);
    }


    /**
     * Validates the slot, SDK state and current activity, builds the AdInfo shared by all tracker
     * events of this request, replaces the held banner view and starts loading; results arrive
     * later through the view listener.
     */
    public static void fetchBannerAd(final UnionAdSlot adSlot, final UnionBannerAd.UnionBannerAdListener listener, BackupListener backupListener, final String origin, final String payload) {
        if (adSlot == null || !TradPlus.getIsInit()) {
            // A missing init takes precedence: 60006 whenever the SDK isn't initialized, even with
            // a null slot, and 60001 only for a null slot on an initialized SDK; the tracker
            // receives err and slot id 0 for a null slot.
            int err = !TradPlus.getIsInit() ? 60006 : 60001;
            if (listener != null) {
                listener.onError(60001, "tp_fetchBannerAd_" + err);
            }
            UnionAdTracker.error(adSlot == null ? 0 : adSlot.getSlotId(), "tp", err, adSlot == null ? "null_slot" : "init_banner", payload);
            Log.e("UAD_LOG", "tp_fetchBannerAd_" + err);
            return;
        }
        Log.d("UAD_LOG", "请求TP banner广告 adCount = " + adSlot.getAdCount());
        // The real-slot event is recorded only after validation, so a rejected request shows up
        // only as an error event.
        UnionAdTracker.realSlot(adSlot, "tp");
        // TradPlusView is built from an Activity; a missing, finishing or destroyed top activity
        // yields null and is reported as 60014.
        final Activity activity = getValidActivity();
        if (activity == null) {
            if (listener != null) {
                listener.onError(60014, "tp_fetchBannerAd_60014");
            }
            UnionAdTracker.error(adSlot.getSlotId(), "tp", 60014, "INVALID_ACTIVITY", payload);
            Log.e("UAD_LOG", " tp_fetchBannerAd_ 60014");
            return;
        }
        String unitId = adSlot.getUnitId();
        Log.d("UAD_LOG", "UnitId=" + unitId);
        final AdInfo adInfo = new AdInfo(adSlot.getSlotId(), unitId);
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setOrigin(origin);
        adInfo.setSource("tp");
        adInfo.isForce = adSlot.isForce();
        adInfo.payload = payload;
        // The previous banner is destroyed before a new one is created, so an older view is not
        // kept alive by the static field.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        ViewGroup.LayoutParams adLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView = new TradPlusView(activity);
        bannerView.setLayoutParams(adLayoutParams);
        bannerView.setAdUnitId(adSlot.getUnitId());
        bannerView.setAdViewListener(new TradPlusView.FSAdViewListener() {
            @Override
            public void onAdViewLoaded(TradPlusView tradPlusView) {
                // A loaded banner counts as fill and show at once, then reaches the listener as a
                // one-element list.
                UnionAdTracker.fill(adInfo);
                UnionAdTracker.show(adInfo);
                if (listener != null) {
                    UnionBannerAd unionBannerAd = new UnionBannerAdImpl(bannerView, adInfo);
                    List<UnionBannerAd> list = new ArrayList<>();
                    list.add(unionBannerAd);
                    listener.onLoad(list);
                }
                Log.d("UAD_LOG", "请求TP banner广告成功");
            }

            @Override
            public void onAdViewFailed(TradPlusView tradPlusView, TradPlusErrorCode tradPlusErrorCode) {
                // The SDK code and message are joined as "code:message" in the error detail,
                // reported under the fixed union code 60016 together with the source placement,
                // channel and load time.
                UnionAdTracker.error(new AdErrorInfo(adSlot.getSlotId(), tradPlusView.getAdSourcePlacementId(), tradPlusView.getChannelName(), 60016, tradPlusErrorCode.getCode() + ":" + tradPlusErrorCode.getErrormessage(), tradPlusView.getLoadTime(), payload));
                if (listener != null) {
                    listener.onError(60016, "tp_fetchBannerAd_60016");
                }
                Log.d("UAD_LOG", "onAdViewFailed " + tradPlusErrorCode);
            }

            @Override
            public void onAdViewClicked(TradPlusView tradPlusView) {
                Log.d("UAD_LOG", "onAdViewClicked " + tradPlusView.getKeywords());
                UnionAdTracker.click(adInfo);
            }

            @Override
            public void onAdViewExpanded(TradPlusView tradPlusView) {
                Log.d("UAD_LOG", "onAdViewExpanded " + tradPlusView.getKeywords());
                // Expansion of the banner is tracked as an impression.
                UnionAdTracker.impress(adInfo);
            }

            @Override
            public void onAdViewCollapsed(TradPlusView tradPlusView) {

            }

            @Override
            public void onAdsSourceLoaded(Object o) {
                Log.d("UAD_LOG", "onAdsSourceLoaded " + o);
                // The string form of the loaded source object is stored as the title before the
                // dspLoad event.
                adInfo.setTitle(String.valueOf(o));
                UnionAdTracker.dspLoad(adInfo);
            }
        });

        // The listener is attached above before loadAd, so load results reach those callbacks.
        bannerView.loadAd();
    }


    /**
     * Shorthand for a request meant to be shown (play true) rather than a preload.
     */
    public static void fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, BackupListener backupListener, String origin, final String payload) {
        fetchRewardAd(adSlot, listener, backupListener, origin, payload, true);
    }

    /**
     * With play true the request is user-facing: it is counted in slotCount, and the caller gets
     * the ad through onLoad or an error. With play false it is a preload: it is only tracked and
     * never reaches the caller's listener, except through the validation errors before the cache
     * lookup.
     */
    public static void fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, BackupListener backupListener, String origin, final String payload, boolean play) {
        if (adSlot == null || !TradPlus.getIsInit()) {
            // Same precedence as the banner: 60006 for a missing init, otherwise 60001 for a null
            // slot.
            int err = !TradPlus.getIsInit() ? 60006 : 60001;
            if (listener != null) {
                listener.onError(60001, "请求TradPlus激励视频广告错误" + err);
            }
            UnionAdTracker.error(adSlot == null ? 0 : adSlot.getSlotId(), "tp", err, adSlot == null ? "null_slot" : "init", payload);
            Log.e("UAD_LOG", "请求TradPlus激励视频广告错误 " + err);
            return;
        }
        // These statics are overwritten before the activity check, so even a request that then
        // fails with 60014 becomes the target of later showRewardVideoAd fallbacks.
        mListener = listener;
        mBackupListener = backupListener;
        mBackupInfo = origin;
        mPayload = payload;
        if (play) {
            Integer integer = slotCount.get(adSlot.getSlotId());
            if (integer == null) {
                slotCount.put(adSlot.getSlotId(), 1);
            } else {
                slotCount.put(adSlot.getSlotId(), integer + 1);
            }
            UnionAdTracker.realSlot(adSlot, "tp", payload);
        } else {
            UnionAdTracker.preload(adSlot, "tp", payload);
        }
        String unitId = adSlot.getUnitId();
        Log.d("UAD_LOG", "UnitId=" + unitId);
        final AdInfo adInfo = new AdInfo(adSlot.getSlotId(), unitId);
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setOrigin(origin);
        adInfo.setSource("tp");
        adInfo.isForce = adSlot.isForce();
        adInfo.payload = payload;
        final Activity activity = getValidActivity();
        if (activity == null) {
            if (listener != null) {
                listener.onError(60014, "请求TradPlus激励视频广告错误60014");
            }
            UnionAdTracker.error(adSlot.getSlotId(), "tp", 60014, "INVALID_ACTIVITY", payload);
            Log.e("UAD_LOG", " 请求TradPlus激励视频广告错误 " + "60014");
            return;
        }
        // Ads are shared by unit id, so slots with the same unit id use one ad object, and the
        // listeners set below replace those of any earlier call for that unit.
        TradPlusInterstitialExt ext = tpMap.get(unitId);
        Log.e("UAD_LOG", unitId + " get TradPlusInterstitialExt " + ext);
        if (ext == null) {
            // First request for this unit only creates and caches the ad; it is reported as an error
            ext = new TradPlusInterstitialExt(activity, unitId, true);
            ext.initUnitId();
            ext.entryAdScenario();
            tpMap.put(unitId, ext);
            // Only a playing request with a listener is told of 60015; a preload or a call without
            // a listener just caches the new ad and returns.
            if (listener != null && play) {
                Log.e("UAD_LOG", "请求TradPlus激励视频广告错误 " + "null_ext");
                listener.onError(60015, "null_ext");
                UnionAdTracker.error(adInfo.getSlotId(), "tp", 60015, "null_ext");
            }
            return;
        }
        // Readiness is read once here and decides, further down, whether the caller gets the ad or
        // a load is started.
        final boolean ready = ext.isReady();
        Log.e("UAD_LOG", unitId + " __onFetch_isReady__ " + ready);

        ext.setCanLoadListener(new CanLoadListener() {
            @Override
            public void canLoad() {
                //可以开始load了
            }
        });

        // The wrapper handed to the caller; its interaction listener is read at each callback, so
        // a listener the caller sets after onLoad still receives show, click, reward and close.
        final UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(adInfo, "tp");
        ext.setInterstitialAdListener(new TradPlusInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(TradPlusInterstitial tradPlusInterstitial) {
                Log.i("UAD_LOG", tradPlusInterstitial.getAdUnitId() + " onInterstitialLoaded " + tradPlusInterstitial.getChannelName());

                // Load time, source placement and channel are copied onto adInfo before dspLoad,
                // so the event records which network filled the ad.
                adInfo.loadTime = tradPlusInterstitial.getLoadTime();
                adInfo.dspUnitId = tradPlusInterstitial.getAdSourcePlacementId();
                adInfo.setDsp(tradPlusInterstitial.getChannelName());

                UnionAdTracker.dspLoad(adInfo);
            }

            @Override
            public void onInterstitialLoad(TradPlusInterstitial tradPlusInterstitial) {
            }

            @Override
            public void onInterstitialFailed(TradPlusInterstitial tradPlusInterstitial, TradPlusErrorCode tradPlusErrorCode) {
                // The union code depends on play: 60007 for a playing request, 60015 for a
                // preload. The failure is only tracked here; the caller's listener is not notified
                // from this callback.
                AdErrorInfo info = new AdErrorInfo(adSlot.getSlotId(), tradPlusInterstitial.getAdSourcePlacementId(), tradPlusInterstitial.getChannelName(),
                        play ? 60007 : 60015, tradPlusErrorCode.getCode() + ":" + tradPlusErrorCode.getErrormessage(), tradPlusInterstitial.getLoadTime(), payload);
                UnionAdTracker.error(info);
                Log.i("UAD_LOG", " onInterstitialFailed " + info);
            }

            @Override
            public void onInterstitialShown(TradPlusInterstitial tradPlusInterstitial) {
                Log.i("UAD_LOG", " onInterstitialShown " + tradToString(tradPlusInterstitial));
                // The exposure start is stamped here for the duration reported on dismissal.
                exposureTime = System.currentTimeMillis();

                adInfo.loadTime = tradPlusInterstitial.getLoadTime();
                adInfo.dspUnitId = tradPlusInterstitial.getAdSourcePlacementId();
                adInfo.setDsp(tradPlusInterstitial.getChannelName());

                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdShow();
                }
                UnionAdTracker.impress(adInfo);
                Log.i("UAD_LOG", tradPlusInterstitial.getAdUnitId() + " onInterstitialShown_ " + unionRewardVideoAd.getAdInteractionListener());
            }

            @Override
            public void onInterstitialClicked(TradPlusInterstitial tradPlusInterstitial) {
                Log.i("UAD_LOG", tradPlusInterstitial.getAdUnitId() + " onInterstitialClicked " + tradPlusInterstitial.getChannelName());

                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                }

                UnionAdTracker.click(adInfo);
            }

            @Override
            public void onInterstitialDismissed(TradPlusInterstitial tradPlusInterstitial) {
                Log.i("UAD_LOG", tradPlusInterstitial.getAdUnitId() + " onInterstitialDismissed " + tradPlusInterstitial.getChannelName());

                // Dismissal is treated as a verified reward, calling onRewardVerify(true, 0, "")
                // and then onAdClose. The tracker gets reward, close and the exposure time; for
                // example, shown at 1000 ms and dismissed at 31000 ms gives 30000.
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    unionRewardVideoAd.getAdInteractionListener().onAdClose();
                }


                UnionAdTracker.reward(adInfo);
                UnionAdTracker.close(adInfo);
                UnionAdTracker.exposure(adInfo, System.currentTimeMillis() - exposureTime);
            }

            @Override
            public void onInterstitialRewarded(TradPlusInterstitial tradPlusInterstitial, String s, int i) {
                Log.i("UAD_LOG", tradPlusInterstitial.getAdUnitId() + " onInterstitialRewarded " + tradPlusInterstitial.getChannelName() + " " + s + " " + i);

                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    // The SDK's reward callback is mapped to onVideoComplete and the complete
                    // event, not to the reward event.
                    unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                }
                UnionAdTracker.complete(adInfo);
            }
        });


        ext.setOnAllInterstatitialLoadedStatusListener(new OnAllInterstatitialLoadedStatusListener() {
            @Override
            public void onLoadStatus(boolean result, String unitId) {
                Log.i("UAD_LOG", unitId + " 针对广告位的回调监听 onLoadStatus " + result);
                // Only a failed load status is reported, as 60008; a successful one is just
                // logged.
                if (!result) {
                    UnionAdTracker.error(adSlot.getSlotId(), "tp", 60008, "onLoadStatus");
                }
            }
        });

        // A ready ad goes to the caller with fill and show events only for a playing request with
        // a listener; a preload or a call without a listener is counted as a preload success.
        if (ready) {
            if (listener != null && play) {
                listener.onLoad(unionRewardVideoAd);
                UnionAdTracker.fill(adInfo);
                UnionAdTracker.show(adInfo);
            } else {
                UnionAdTracker.preloadSuccess(adSlot, "tp", payload);
            }
        } else {
            // A unit that isn't ready is tracked as 60003 with its request count, and load() is
            // started so a later request may find it ready.
            UnionAdTracker.error(adSlot.getSlotId(), "tp", 60003, "not_ready" + slotCount.get(adSlot.getSlotId()), payload);
            Log.d("UAD_LOG", "not_ready" + slotCount.get(adSlot.getSlotId()));
            ext.load();
            // mBackupListener and mListener are the static values from the most recent
            // fetchRewardAd call, not necessarily the arguments of this call. Backup takes
            // priority unless it has already reported an error. A preload reports neither.
            if (play && mBackupListener != null && !mBackupListener.isCallError()) {
                mBackupListener.onBackupList("tp", adInfo);
            } else if (play && mListener != null) {
                mListener.onError(60003, "请求tp激励视频广告失败 ");
                Log.d("UAD_LOG", "TP .couldShowAd false " + adInfo);
            }
        }
    }

    /**
     * Returns the top activity from ActivityStack, or null when there is none or it is destroyed
     * or finishing.
     */
    private static Activity getValidActivity() {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /**
     * Builds a multi-line debug description of an interstitial; the local extras are appended as a
     * key array followed by a value array.
     */
    private static String tradToString(TradPlusInterstitial tpi) {
        if (tpi == null) {
            return " tpi=null";
        }

        Map<String, Object> localExtras = tpi.getLocalExtras();
        StringBuilder values = new StringBuilder();
        try {
            values.append(Arrays.toString(localExtras.keySet().toArray()));
            values.append(Arrays.toString(localExtras.values().toArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "tpi ! AdUnitId = " + tpi.getAdUnitId() +
                "\n ChannelName = " + tpi.getChannelName() +
                "\n AdSourcePlacementId = " + tpi.getAdSourcePlacementId() +
                "\n AdType = " + tpi.getAdType() +
                "\n Iso = " + tpi.getIso() +
                "\n Keywords = " + tpi.getKeywords() +
                "\n LoadTime = " + tpi.getLoadTime() +
                "\n AdPosition = " + tpi.getAdPosition() +
                "\n Config = " + tpi.getConfig() +
                "\n Testing = " + tpi.getTesting() +
                "\n LocalExtras = " + values;
    }

    /**
     * Shows the cached ad for adInfo's unit id. A null or destroyed activity returns silently, and
     * the activity is only checked, not passed to show. A missing cache entry is tracked as 60001
     * and a show() returning false as 60009.
     */
    public static void showRewardVideoAd(final Activity activity, AdInfo adInfo) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        TradPlusInterstitialExt tpi = tpMap.get(adInfo.getUnitId());
        boolean couldShow = true;
        String reason = null;
        if (tpi == null) {
            couldShow = false;
            reason = " null_ext false! " + adInfo.getDsp() + "  adInfo.getUnitId()=" + adInfo.getUnitId();
            UnionAdTracker.error(adInfo.getSlotId(), "tp", 60001, "null_ext");
        } else {
            final boolean shown = tpi.show();
            if (!shown) {
                couldShow = false;
                reason = " show false! " + adInfo.getDsp() + "  adInfo.getUnitId()=" + adInfo.getUnitId();
                UnionAdTracker.error(adInfo.getSlotId(), "tp", 60009, "show");
            }
        }
        Log.i("UAD_LOG", adInfo + " TP .showRewardVideoAd res " + couldShow);
        if (!couldShow) {
            // Failure handling mirrors fetchRewardAd: the static backup listener goes first unless
            // it has already reported an error, otherwise the static reward listener gets 60009
            // with the reason text.
            if (mBackupListener != null && !mBackupListener.isCallError()) {
                mBackupListener.onBackupList("tp", adInfo);
            } else if (mListener != null) {
                mListener.onError(60009, reason);
                Log.d("UAD_LOG", "TP .couldShowAd false " + adInfo);
            }
        }
    }


    /**
     * Called when a reward placement becomes visible: it enters the ad scenario on the cached ad
     * and tracks whether it is ready. Each outcome is reported with its reason: "not_init", "null"
     * for no cached ad, or "isReady_true" / "isReady_false".
     */
    public static void onRewardPlacementExpose(UnionAdSlot adSlot, String location) {
        if (!TradPlus.getIsInit()) {
            UnionAdTracker.placementExpose(adSlot, location, false, "not_init");
            Log.d("UAD_LOG", "TP .onRewardPlacementExpose not_init " + location);
            return;
        }
        TradPlusInterstitialExt tpi = tpMap.get(adSlot.getUnitId());
        if (tpi == null) {
            UnionAdTracker.placementExpose(adSlot, location, false, "null");
            Log.d("UAD_LOG", "TP .onRewardPlacementExpose null " + location);
            return;
        }
        tpi.entryAdScenario();
        final boolean ready = tpi.isReady();
        UnionAdTracker.placementExpose(adSlot, location, ready, "isReady_ " + ready);
        Log.d("UAD_LOG", "TP .onRewardPlacementExpose " + location);
    }


    /**
     * Intentionally empty; app shutdown needs no TradPlus work here.
     */
    public static void onAppDestroyed() {
    }

    /**
     * Calls onDestroy on every cached reward ad and reports the released unit ids as a
     * "tp_release" event; any exception during release or reporting is swallowed.
     */
    public static void destroy() {
        try {
            if (tpMap != null) {
                Iterator<Map.Entry<String, TradPlusInterstitialExt>> it = tpMap.entrySet().iterator();
                // Each unit id is stored as both key and value, so the report event receives the
                // set of released ids in map form.
                HashMap<String, String> map = new HashMap<>();
                while (it.hasNext()) {
                    Map.Entry<String, TradPlusInterstitialExt> entry = it.next();
                    String key = entry.getKey();
                    TradPlusInterstitialExt tpi = entry.getValue();
                    if (tpi != null) {
                        tpi.onDestroy();
                    }
                    map.put(key, key);
                }
                Log.d("UAD_LOG", "TP .destroy " + map.toString());
                ReportHandler.onEvent("tp_release", map);
            }
        } catch (Exception ignored) {

        }
    }
}
