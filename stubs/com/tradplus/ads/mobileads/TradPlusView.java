// Stand-in for the TradPlus SDK core (not served here): the banner view. It hands its loads to
// the bundled AdLoadManager (its controller), which fetches the unit's config and walks the
// waterfall; each ad source runs through the bundled BannerAdapter and the source's adapter,
// and the loaded view is shown in this view.
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;

import com.tradplus.ads.common.AdFormat;

import java.util.HashMap;
import java.util.Map;

public class TradPlusView extends FrameLayout {
    private final AdLoadManager controller;
    private FSAdViewListener listener;
    private BannerAdapter bannerAdapter;
    private boolean ready;
    private String channelName = "";
    private String loadTime = "";

    public interface FSAdViewListener {
        void onAdViewLoaded(TradPlusView view);

        void onAdViewFailed(TradPlusView view, TradPlusErrorCode errorCode);

        void onAdViewClicked(TradPlusView view);

        void onAdViewExpanded(TradPlusView view);

        void onAdViewCollapsed(TradPlusView view);

        void onAdsSourceLoaded(Object source);
    }

    public interface SplashAdViewListener {
        void onADTick(long millis);

        void onADDismissed();
    }

    public TradPlusView(Context context) {
        super(context);
        controller = new AdLoadManager(context, this);
    }

    public void setAdUnitId(String adUnitId) {
        controller.setAdUnitId2(adUnitId);
    }

    public String getAdUnitId() {
        return controller.getAdUnitId();
    }

    public void setAdViewListener(FSAdViewListener adViewListener) {
        this.listener = adViewListener;
    }

    /** Sources tried and failed so far: see loadCustomEvent. */
    private int attempts;

    public AdLoadManager getAdViewController() {
        return controller;
    }

    public void loadAd() {
        controller.restartLoad();
    }

    public void destroy() {
        if (bannerAdapter != null) {
            bannerAdapter.destroy();
            bannerAdapter = null;
        }
        controller.destroy();
        removeAllViews();
    }

    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    public String getAdType() {
        return controller.getAdType();
    }

    void setFluteViewReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Runs one ad source through its adapter, in place of the one before. A source whose adapter is
     * missing fails while its adapter is made and hands on to the next source then: its dead adapter
     * is not kept over the one that runs.
     */
    void loadCustomEvent(String className, Map<String, String> serverExtras) {
        if (bannerAdapter != null) {
            bannerAdapter.destroy();
            bannerAdapter = null;
        }
        channelName = controller.getAdName();
        int attempt = ++attempts;
        BannerAdapter adapter = new BannerAdapter(this, className, serverExtras, controller.getUniqueId(), controller.getReport());
        if (attempt == attempts) {
            bannerAdapter = adapter;
            adapter.startLoad();
        }
    }

    /** The current source failed: the controller tries the next one, or reports the failure. */
    void loadFailUrl(TradPlusErrorCode errorCode) {
        attempts++;
        if (bannerAdapter != null) {
            bannerAdapter.destroy();
            bannerAdapter = null;
        }
        controller.tryNextWaterfall(errorCode);
    }

    void adFailed(TradPlusErrorCode errorCode) {
        if (listener != null) {
            listener.onAdViewFailed(this, errorCode);
        }
    }

    void nativeAdLoaded() {
        ready = true;
        loadTime = String.valueOf(System.currentTimeMillis());
        if (listener != null) {
            listener.onAdViewLoaded(this);
        }
    }

    void setAdContentView(View view) {
        controller.addViewToContainer(view);
    }

    /** Request and impression pings go to TradPlus's event server, which is not here. */
    void trackReq() {
    }

    void trackNativeImpression() {
    }

    void registerClick() {
        if (listener != null) {
            listener.onAdViewClicked(this);
        }
    }

    void adPresentedOverlay() {
        if (listener != null) {
            listener.onAdViewExpanded(this);
        }
    }

    void adClosed() {
        if (listener != null) {
            listener.onAdViewCollapsed(this);
        }
    }

    void onAdsSourceLoaded(Object source) {
        if (listener != null) {
            listener.onAdsSourceLoaded(source);
        }
    }

    boolean getAutorefreshEnabled() {
        return controller.isRefreshEnabled();
    }

    void setAutorefreshEnabled(boolean enabled) {
        controller.setRefreshState(enabled);
    }

    Map<String, Object> getLocalExtras() {
        return new HashMap<>();
    }

    Location getLocation() {
        return controller.getLocation();
    }

    /** The size set for the ad, else a banner's, 320 x 50 dp as AdLoadManager gives banners. */
    int getAdWidth() {
        return controller.getAdWidth() > 0 ? controller.getAdWidth() : 320;
    }

    int getAdHeight() {
        return controller.getAdHeight() > 0 ? controller.getAdHeight() : 50;
    }

    /** No custom layouts are named for the native templates here. */
    String getAdLayoutName() {
        return "";
    }

    String getAdLayoutNameEx() {
        return "";
    }

    String getAdLayoutNativeBannerName() {
        return "";
    }

    /** Seconds a source may take to load; none set, so the adapter's default applies. */
    Integer getAdTimeoutDelay() {
        return null;
    }

    SplashAdViewListener getSplashAdViewListener() {
        return null;
    }

    Object getDrawNativeListVideoViewListener() {
        return null;
    }

    public String getAdSourcePlacementId() {
        return controller.getAdSourcePlacementId();
    }

    public String getChannelName() {
        return channelName;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public String getKeywords() {
        return "";
    }
}
