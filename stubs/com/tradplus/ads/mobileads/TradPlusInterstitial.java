// Stand-in for the TradPlus SDK core (not served here): one full-screen ad of an ad unit (a slot
// of the bundled InterstitialPool). Its view's controller is the bundled AdLoadManager, which
// loads the slot's one waterfall source; the source's adapter (a CustomEventInterstitial, such as
// the bundled Pangle one) loads and shows the ad. A rewarded unit (one whose config names a
// reward) rewards when its shown ad is closed.
package com.tradplus.ads.mobileads;

import android.app.Activity;

import com.tradplus.ads.network.response.ConfigResponse;

import java.util.HashMap;
import java.util.Map;

import app.util.BidEntry;

public class TradPlusInterstitial {
    /** Shows that last longer than this are taken as stuck. */
    private static final long SHOW_TIMEOUT = 60000;

    public enum InterstitialState {
        IDLE, LOADING, READY, SHOWING, DESTROYED
    }

    private final Activity activity;
    private final String adUnitId;
    private final InterstitialView interstitialView;
    private InterstitialAdListener listener;
    private CustomEventInterstitial adapter;
    public InterstitialState mCurrentInterstitialState = InterstitialState.IDLE;
    private ConfigResponse.WaterfallBean waterfallBean;
    private BidEntry biddingWaterfall;
    private String adSourcePId = "";
    private String sceneId;
    private int adPosition;
    private long showStartTime;
    private String loadTime = "";

    public interface InterstitialAdListener {
        void onInterstitialLoaded(TradPlusInterstitial interstitial);

        void onInterstitialLoad(TradPlusInterstitial interstitial);

        void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode);

        void onInterstitialShown(TradPlusInterstitial interstitial);

        void onInterstitialClicked(TradPlusInterstitial interstitial);

        void onInterstitialDismissed(TradPlusInterstitial interstitial);

        void onInterstitialRewarded(TradPlusInterstitial interstitial, String currency, int amount);
    }

    /** The view a slot loads through; it runs the source's full-screen adapter. */
    public class InterstitialView extends TradPlusView {
        InterstitialView(Activity activity) {
            super(activity);
        }

        @Override
        void loadCustomEvent(String className, Map<String, String> serverExtras) {
            if (adapter != null) {
                adapter.onInvalidate();
            }
            try {
                adapter = Class.forName(className).asSubclass(CustomEventInterstitial.class).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                adapter = null;
                loadFailUrl(TradPlusErrorCode.ADAPTER_NOT_FOUND);
                return;
            }
            adapter.loadInterstitial(activity, adapterListener, new HashMap<String, Object>(), serverExtras);
        }

        @Override
        void adFailed(TradPlusErrorCode errorCode) {
            mCurrentInterstitialState = InterstitialState.IDLE;
            if (listener != null) {
                listener.onInterstitialFailed(TradPlusInterstitial.this, errorCode);
            }
        }
    }

    private final CustomEventInterstitial.CustomEventInterstitialListener adapterListener =
            new CustomEventInterstitial.CustomEventInterstitialListener() {
                @Override
                public void onInterstitialLoaded() {
                    mCurrentInterstitialState = InterstitialState.READY;
                    loadTime = String.valueOf(System.currentTimeMillis());
                    if (listener != null) {
                        listener.onInterstitialLoad(TradPlusInterstitial.this);
                        listener.onInterstitialLoaded(TradPlusInterstitial.this);
                    }
                }

                @Override
                public void onInterstitialFailed(TradPlusErrorCode errorCode) {
                    interstitialView.loadFailUrl(errorCode);
                }

                @Override
                public void onInterstitialShown() {
                    if (listener != null) {
                        listener.onInterstitialShown(TradPlusInterstitial.this);
                    }
                }

                @Override
                public void onInterstitialClicked() {
                    if (listener != null) {
                        listener.onInterstitialClicked(TradPlusInterstitial.this);
                    }
                }

                @Override
                public void onInterstitialDismissed() {
                    mCurrentInterstitialState = InterstitialState.IDLE;
                    ConfigResponse config = interstitialView.getAdViewController().getConfig();
                    if (listener != null && config != null && config.getRewardedInfo().getMonetary() > 0) {
                        listener.onInterstitialRewarded(TradPlusInterstitial.this, config.getRewardedInfo().getMonetaryName(),
                                config.getRewardedInfo().getMonetary());
                    }
                    if (listener != null) {
                        listener.onInterstitialDismissed(TradPlusInterstitial.this);
                    }
                }
            };

    public TradPlusInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        interstitialView = new InterstitialView(activity);
        interstitialView.setAdUnitId(adUnitId);
    }

    public InterstitialView getInterstitialView() {
        return interstitialView;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.listener = interstitialAdListener;
    }

    /** Loads the slot's source; the pool sets the unit's config and the source first. */
    public void load() {
        mCurrentInterstitialState = InterstitialState.LOADING;
        interstitialView.getAdViewController().setPosition(adPosition);
        interstitialView.loadAd();
    }

    public boolean isReady() {
        return mCurrentInterstitialState == InterstitialState.READY && adapter != null && adapter.isReadyInterstitial();
    }

    public boolean isReadyState() {
        return mCurrentInterstitialState == InterstitialState.READY;
    }

    /** Loaded, whether or not the adapter still holds a fresh ad. */
    public boolean justReady() {
        return isReadyState();
    }

    public boolean isLoadingState() {
        return mCurrentInterstitialState == InterstitialState.LOADING;
    }

    public boolean isShowing() {
        return mCurrentInterstitialState == InterstitialState.SHOWING;
    }

    public boolean isShowTimeOut() {
        return isShowing() && System.currentTimeMillis() - showStartTime > SHOW_TIMEOUT;
    }

    public boolean show() {
        if (!isReady()) {
            return false;
        }
        mCurrentInterstitialState = InterstitialState.SHOWING;
        showStartTime = System.currentTimeMillis();
        adapter.showInterstitial();
        return true;
    }

    public void entryAdScenario() {
    }

    public void onDestroy() {
        if (adapter != null) {
            adapter.onInvalidate();
        }
        mCurrentInterstitialState = InterstitialState.DESTROYED;
        interstitialView.destroy();
    }

    public void setWaterfallBean(ConfigResponse.WaterfallBean bean) {
        waterfallBean = bean;
    }

    public void setBiddingWaterfall(BidEntry entry) {
        biddingWaterfall = entry;
    }

    public BidEntry getBiddingWaterfall() {
        return biddingWaterfall;
    }

    public void setAdPosition(int position) {
        adPosition = position;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdSourcePId(String pid) {
        adSourcePId = pid;
        interstitialView.getAdViewController().setAdsourcePlacementId(pid);
    }

    public String getAdSourcePId() {
        return adSourcePId;
    }

    public void setPlacementId(String placementId) {
        interstitialView.getAdViewController().setPlacementId(placementId);
    }

    public void setAdSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getChannelName() {
        return waterfallBean == null ? "" : waterfallBean.getName();
    }

    public String getAdSourcePlacementId() {
        return interstitialView.getAdViewController().getAdSourcePlacementId();
    }

    public String getLoadTime() {
        return loadTime;
    }

    public int getAdType() {
        return 0;
    }

    public String getIso() {
        return "";
    }

    public String getKeywords() {
        return "";
    }

    public String getConfig() {
        return "";
    }

    public boolean getTesting() {
        return false;
    }

    public Map<String, Object> getLocalExtras() {
        return new HashMap<>();
    }
}
