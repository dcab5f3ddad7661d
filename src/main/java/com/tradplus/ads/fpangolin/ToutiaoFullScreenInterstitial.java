/*
 * Loads and shows a Pangle full-screen video ad as a TradPlus interstitial. loadInterstitial
 * registers the caller's listener with the shared callback router under the placement id,
 * initializes the SDK through TDADManagerHolder and requests an ad oriented to match the current
 * screen. fullScreenVideoAdListener stores the loaded ad, attaches
 * fullScreenVideoAdInteractionListener and signals that the ad is loaded. showInterstitial then
 * plays the stored ad on the Activity kept weakly from load time, and show, click and close events
 * are relayed to the routed listener.
 */
package com.tradplus.ads.fpangolin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ToutiaoFullScreenInterstitial extends CustomEventInterstitial {

    private static final String TAG = "PangleFullScreenIT";
    private TTFullScreenVideoAd _fullScreenVideoAd;
    /**
     * Held weakly so this adapter does not keep the loading context alive; showInterstitial needs
     * this context to still be an Activity.
     */
    private WeakReference<Context> weakReference;
    private CustomEventInterstitialListener mCEInterstitialListener;
    private String _appId;
    private String _placementId;

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> adNetworkId, Map<String, String> adapter_network_settings) {
        weakReference = new WeakReference<>(context);
        // Sets the base class's expiry window, which isReadyInterstitial later checks through
        // isAdsTimeOut.
        setTimeoutValue(10800000L);
        if (adapter_network_settings != null && adapter_network_settings.size() > 0) {
            _appId = adapter_network_settings.get("appId");
            _placementId = adapter_network_settings.get("placementId");
        }
        ToutiaoInterstitialCallbackRouter toutiaoInterstitialCallbackRouter = ToutiaoInterstitialCallbackRouter.getInstance();
        // Callbacks go to the listener the router returns for this placement id, not directly to
        // the argument.
        toutiaoInterstitialCallbackRouter.addListener(_placementId, customEventInterstitialListener);
        mCEInterstitialListener = toutiaoInterstitialCallbackRouter.getListener(_placementId);

        TDADManagerHolder.init(context, adNetworkId,_appId);

        TTAdManager ttAdManager = TDADManagerHolder.get();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        int orientation = context.getResources().getConfiguration().orientation;
        // 2 = horizontal ad, 1 = vertical ad
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_placementId)
                .setSupportDeepLink(true)
                .setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                .build();
        if (mTTAdNative != null) {
            mTTAdNative.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
        }
    }

    @Override
    public void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");
        if (_fullScreenVideoAd != null) {
            // The load-time context must be an Activity, or the cast throws ClassCastException. If
            // the context has been collected, get() yields null and that null is passed to the
            // SDK.
            _fullScreenVideoAd.showFullScreenVideoAd((Activity) weakReference.get());
        }
    }

    @Override
    public void onInvalidate() {

    }

    @Override
    public boolean isReadyInterstitial() {
        // Readiness comes only from the base class's timeout check; it does not look at
        // _fullScreenVideoAd.
        return !isAdsTimeOut();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    /**
     * Created with the instance, so it already exists when loadInterstitial passes it to the SDK.
     * Its callbacks read mCEInterstitialListener as it stands when they fire.
     */
    TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int i, String s) {
            Log.i(TAG, "onError: " + i + ":msg:" + s);
            if(mCEInterstitialListener != null){
                mCEInterstitialListener.onInterstitialFailed(PangleErrorUtil.getTradPlusErrorCode(i, s));
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            Log.i(TAG, "onFullScreenVideoAdLoad: ");
            _fullScreenVideoAd = ttFullScreenVideoAd;
            if (_fullScreenVideoAd != null) {
                _fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
            }
            // Records the load moment for the base class before the listener is told the ad is
            // loaded.
            setFirstLoadedTime();
            if (mCEInterstitialListener != null) {
                mCEInterstitialListener.onInterstitialLoaded();
            }
        }

        @Override
        public void onFullScreenVideoCached() {
            Log.i(TAG, "onFullScreenVideoCached: ");
        }
    };

    /**
     * Relays show, video-bar click and close events to the routed listener; completion and skip
     * are only logged.
     */
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow: ");
            if (mCEInterstitialListener != null) {
                mCEInterstitialListener.onInterstitialShown();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            Log.i(TAG, "onAdVideoBarClick: ");
            if (mCEInterstitialListener != null) {
                mCEInterstitialListener.onInterstitialClicked();
            }
        }

        @Override
        public void onAdClose() {
            Log.i(TAG, "onAdClose: ");
            if (mCEInterstitialListener != null) {
                mCEInterstitialListener.onInterstitialDismissed();
            }
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete: ");

        }

        @Override
        public void onSkippedVideo() {
            Log.i(TAG, "onSkippedVideo: ");
        }
    };
}
