/*
 * Loads one mediated network ad into a TradPlusView, reports each outcome to PushCenter, and
 * forwards the network's callbacks back to the view. The constructor creates the network adapter
 * by class name and fills the extras maps; if creation throws, it reports the failure and leaves
 * adView null. startLoad must come next: it arms the load timeout, creates a fresh
 * LoadNetworkRequest and asks the adapter to load. The loaded and failed callbacks cancel the
 * timeout, complete that request and send it. destroy invalidates the adapter and sets the
 * destroyed flag, after which the callbacks that check it do nothing.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tradplus.ads.common.FSAdReport;
import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.adapter.AdapterLoader;
import com.tradplus.ads.mobileads.util.TradPlusDataConstants;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.RequestUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * A BannerAdapter performs the work required to manage a custom event ad view.
 */
public class BannerAdapter implements CustomEventAdView.CustomEventAdViewListenerImpl {
    /**
     * serverExtras holds a sorted TreeMap copy of the constructor argument, and localExtras is the
     * view's own local-extras map with more keys added; both go to loadAdView and are nulled by
     * destroy.
     */
    private Map<String, String> serverExtras;
    private Map<String, Object> localExtras;

    private CustomEventAdView adView;
    private Context context;
    private TradPlusView tradPlusView;
    /**
     * Once true, later onAdViewExpanded calls skip the overlay report unless setExpanded(false) is
     * called.
     */
    private boolean expanded = false;
    private boolean destroyed;
    /**
     * Autorefresh setting captured when the ad expands and put back when it collapses.
     */
    private boolean savedAutorefresh;

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the timeout runs on that
     * thread.
     */
    private final Handler handler;
    private final Runnable timeoutRunnable;

    private VisibilityTracker visibilityTracker;
    /**
     * Neither is reassigned here; both stay Integer.MIN_VALUE when they reach the
     * VisibilityTracker as its area and duration thresholds.
     */
    private int width = Integer.MIN_VALUE, height = Integer.MIN_VALUE;

    /**
     * Used as a postDelayed delay in milliseconds; zero or a negative value turns off the refresh
     * scheduled on expansion.
     */
    private long refreshTime = 0L;

    /**
     * Per-load report; startLoad replaces it each time, and the failure and success callbacks
     * write into whichever request is current.
     */
    private LoadNetworkRequest request;

    public BannerAdapter(TradPlusView tradPlusView,
                         final String className,
                         Map<String, String> serverExtras,
                         long broadcastIdentifier,
                         FSAdReport report) {
        Preconditions.checkNotNull(serverExtras);

        handler = new Handler();

        this.tradPlusView = tradPlusView;
        context = tradPlusView.getContext();
        // On timeout, the failure goes through onAdViewFailed, which records ec "3" for
        // NETWORK_TIMEOUT, and then destroy runs, so a late success or failure from the network is
        // ignored.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                CustomLogUtils.getInstance().log(className,CustomLogUtils.TradPlusLog.LOAD_TIMEOUT);
                onAdViewFailed(TradPlusErrorCode.NETWORK_TIMEOUT);
                destroy();
            }
        };

        // parseInt runs outside the try below, so a non-numeric "refreshTime" throws
        // NumberFormatException out of the constructor.
        if (serverExtras.get("refreshTime") != null){
            refreshTime = Integer.parseInt(serverExtras.get("refreshTime"));
        }else {
            refreshTime = TradPlusDataConstants.DEFAULT_REFRESHTIME;
        }
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_ADAPTER,className);

        try {
            Log.i("drawview", "CustomEventBannerAdapter: "+className);
            // Any exception from creating the adapter or from the setup below is handled by the
            // catch.
            adView = AdapterLoader.create(className);
            // Only these two adapter class names receive the view's draw-native list video
            // listener.
            if( className.equals("com.tradplus.ads.kwad_ads.KwadDrawNativeVideoList") || className.equals("com.tradplus.ads.toutiao.DrawNativeListVideo") ){
                //draw原生广告
                adView.setDrawNativeListVideoView(tradPlusView.getDrawNativeListVideoViewListener());
            }
        } catch (Exception exception) {
            // Creation failed: a start event and a failed load (ec "13", fill "1") are still sent,
            // so reporting matches a normal load attempt.
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.NOTFOUNT_ADAPTER,className);
            String luid, as, asu ;
            int apid;
            luid = tradPlusView.getAdUnitId();
            // Without an ad view controller, the report carries empty ids and source id 0.
            if (tradPlusView.getAdViewController()!=null){
                as = tradPlusView.getAdViewController().getWaterfallId();
                asu = tradPlusView.getAdViewController().getAdSourcePlacementId();
                apid = tradPlusView.getAdViewController().getAdSourceId();
            }else{
                as = "";
                asu = "";
                apid = 0;
            }
            SendMessageUtil.getInstance().sendLoadAdNetworkStart(context, luid, as, asu,apid);
            request = new LoadNetworkRequest(context,PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());
            request.setLuid(luid);
            request.setAs(as);
            request.setAsu(asu);
            request.setApid(apid);
            // The request was created just above, so this load time covers almost no span.
            request.setLt(RequestUtils.getInstance().countRuntime(request.getCreateTime())+"");
            request.setEc("13");
            request.setFill("1");
            PushCenter.getInstance().sendMessageToCenter(context,request);

            // Returning here leaves adView null, so startLoad later does nothing for this adapter.
            this.tradPlusView.loadFailUrl(TradPlusErrorCode.ADAPTER_NOT_FOUND);
            return;
        }

        this.serverExtras = new TreeMap<String, String>(serverExtras);
        localExtras = this.tradPlusView.getLocalExtras();
        if (this.tradPlusView.getLocation() != null) {
            localExtras.put("location", this.tradPlusView.getLocation());
        }
        // These keys are how the network adapter receives the view's size, unit id, layout names
        // and report data.
        localExtras.put("broadcastIdentifier", broadcastIdentifier);
        localExtras.put("mopub-intent-ad-report", report);
        localExtras.put("com_mopub_ad_width",this.tradPlusView.getAdWidth());
        localExtras.put("com_mopub_ad_height",this.tradPlusView.getAdHeight());
        Log.i("CustomEvent", "CustomEventBannerAdapter: "+tradPlusView.getAdLayoutName()+"::"+this.tradPlusView.getAdLayoutNameEx()+"::"+this.tradPlusView.getAdLayoutNativeBannerName());
        Log.i("privacy", "CustomEventBannerAdapter coppa: "+ TradPlus.IsCOPPAChild(context) + ":ccpa:"+TradPlus.getCCPAValue(context));

        localExtras.put("com_mopub_ad_unit_id",this.tradPlusView.getAdUnitId());
        localExtras.put("com_mopub_ad_layout_name",tradPlusView.getAdLayoutName());
        localExtras.put("com_mopub_ad_layout_name_ex",tradPlusView.getAdLayoutNameEx());
        localExtras.put("com_ad_layout_banner_name",tradPlusView.getAdLayoutNativeBannerName());

        // Privacy flags are read once here, so a later change affects only adapters built
        // afterwards.
        localExtras.put("isue",TradPlus.isEUTraffic(context));
        localExtras.put("gdpr_consent",TradPlus.getGDPRUploadDataLevel(context));
        localExtras.put("COPPA", TradPlus.IsCOPPAChild(context));
        localExtras.put("CCPA", TradPlus.getCCPAValue(context));
        localExtras.put("gdpr_child", TradPlus.getGDPRChild(context));

    }

    /**
     * Only the no-connection path uses this. It fills the request with ec "7" and then calls
     * onAdViewFailed, which rewrites the request fields, ec included, when the view has an ad view
     * controller.
     */
    private void failIfNoNetwork() {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            if (tradPlusView != null) {
                request.setEc("7");
                request.setLuid(tradPlusView.getAdUnitId());
                request.setAs(tradPlusView.getAdViewController().getWaterfallId());
                request.setFill("1");
                request.setApid(tradPlusView.getAdViewController().getAdSourceId());
                request.setAsu(tradPlusView.getAdViewController().getAdSourcePlacementId());
                request.setLt(RequestUtils.getInstance().countRuntime(request.getCreateTime())+"");
                onAdViewFailed(TradPlusErrorCode.NO_CONNECTION);
            }
        }
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * The view's delay is in seconds: a delay of 5 gives 5000 ms, and a null or negative delay
     * gives the 10000 ms default.
     */
    private int getTimeoutMillis() {
        if (tradPlusView == null) {
            return 10000;
        }
        return tradPlusView.getAdTimeoutDelay() != null && tradPlusView.getAdTimeoutDelay() >= 0
                ? tradPlusView.getAdTimeoutDelay() * 1000
                : 10000;
    }

    /**
     * Returns false only for the four listed channel names; onAdViewExpanded uses this to decide
     * whether to report an overlay for non-native ads.
     */
    private boolean isNonExcludedChannel() {
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.SHOW_NETWORK,tradPlusView.getChannelName() + "  " + tradPlusView.getAdUnitId());
        return !(tradPlusView.getChannelName().equals("unityads") ||
                tradPlusView.getChannelName().equals("admob") ||
                tradPlusView.getChannelName().equals("mopub") ||
                tradPlusView.getChannelName().equals("adcolony"));
    }

    /**
     * Empty parts stay empty: code "5" with no message gives "errCode:5,errMsg:", and the fixed
     * unknown-error text is used only when both parts are empty.
     */
    public String buildErrorMessage(TradPlusErrorCode code) {
        String ec = "";
        String em = "";
        if (!TextUtils.isEmpty(code.getCode())){
            ec = code.getCode();
            Log.i("TradPlusErrorCode","code : "+ec);
        }
        if (!TextUtils.isEmpty(code.getErrormessage())){
            em = code.getErrormessage();
            Log.i("TradPlusErrorCode","message : "+em);
        }

        if (TextUtils.isEmpty(em)&&TextUtils.isEmpty(ec)){
            return "errCode:0,errMsg:unknown error";
        }else {
            return "errCode:"+ec+",errMsg:"+em;
        }
    }

    /**
     * Does nothing after destroy or when the constructor could not create the adapter.
     */
    void startLoad() {
        if (isDestroyed() || adView == null) {
            return;
        }

        // The timeout is armed first so that every later failure path can cancel it through
        // onAdViewFailed.
        handler.postDelayed(timeoutRunnable, getTimeoutMillis());
        try {

            SendMessageUtil.getInstance().sendLoadAdNetworkStart(context, tradPlusView.getAdUnitId(), tradPlusView.getAdViewController().getWaterfallId(), tradPlusView.getAdViewController().getAdSourcePlacementId(),tradPlusView.getAdViewController().getAdSourceId());
            request = new LoadNetworkRequest(context,PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());
            // Must follow the assignment above, since it writes into request; a failure reported
            // here skips loadAdView below.
            if (!DeviceUtils.isNetworkAvailable(context)) {
                failIfNoNetwork();
                return;
            }
            // From here the adapter reports back asynchronously through the listener methods
            // below.
            adView.loadAdView(context, this, localExtras, serverExtras);
        } catch (Exception e) {
            e.printStackTrace();
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_ADAPTER_EXCEPTION,e.toString());
            // A synchronous exception from the adapter becomes a normal failure, which cancels the
            // timeout and sends the report.
            onAdViewFailed(TradPlusErrorCode.INTERNAL_ERROR);
        }
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Each cleanup step catches its own exceptions, so a throwing adapter cannot stop the tracker
     * from being detached or the flag from being set.
     */
    void destroy() {
        if (adView != null) {
            try {
                adView.onInvalidate();
            } catch (Exception e) {
                LogUtil.show("Invalidating a custom event banner threw an exception", e);
            }
        }

        if (visibilityTracker != null) {
            try {
                visibilityTracker.detach();
            } catch (Exception e) {
                Log.i("mraid", "invalidate: Destroying a banner visibility tracker threw an exception", e);
            }
            visibilityTracker = null;
        }

        context = null;
        adView = null;
        localExtras = null;
        serverExtras = null;
        // Callbacks that check isDestroyed return early from now on; the splash callbacks and
        // onAdsSourceLoaded do not check it.
        destroyed = true;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Falls back to "1000" when no request exists yet or its load time was never set.
     */
    public String getLoadTimeString(){
        if (request!=null&&request.getLt()!=null) {
            return request.getLt();
        }else {
            return "1000";
        }

    }

    /*
     * Returns expanded status for the banner custom event.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Splash countdown ticks go straight to the view's splash listener, if any.
     */
    @Override
    public void onADTick(long msec) {
        Log.i("splash test", "onADTick: " + msec);
        if (tradPlusView != null){
            TradPlusView.SplashAdViewListener splashAdViewListener = tradPlusView.getSplashAdViewListener();
            if (splashAdViewListener!=null){
                splashAdViewListener.onADTick(msec);
            }
        }
    }

    @Override
    public void onADDismissed() {
        Log.i("splash test", "onADDismissed: ");
        if (tradPlusView != null){
            TradPlusView.SplashAdViewListener splashAdViewListener = tradPlusView.getSplashAdViewListener();
            if (splashAdViewListener!=null){
                splashAdViewListener.onADDismissed();
            }
        }
    }


    /**
     * Clicks are registered on the view only while the adapter is live.
     */
    @Override
    public void onAdViewClicked() {
        if (isDestroyed()) {
            return;
        }
        if (tradPlusView != null) {
            tradPlusView.registerClick();
        }
    }

    @Override
    public void onAdViewExpanded() {
        if (isDestroyed()) {
            return;
        }
        // Autorefresh is paused while expanded; onAdViewCollapsed restores the saved value.
        savedAutorefresh = tradPlusView.getAutorefreshEnabled();
        tradPlusView.setAutorefreshEnabled(false);

        if (!isExpanded()) {
            // Native ads always report the overlay; other ad types report it unless their channel
            // is one of those excluded by isNonExcludedChannel.
            if (tradPlusView.getAdType().equals("native") || isNonExcludedChannel()) {
                tradPlusView.adPresentedOverlay();
            }
            this.setExpanded(true);
        }

        // Each expansion with a positive refreshTime posts a reload on a new Handler, so
        // cancelTimeout and destroy do not remove it; it checks only that tradPlusView is set.
        if (refreshTime > 0 && tradPlusView!=null){
            Log.d("refreshTime","onAdViewExpanded , refresh time start :"+refreshTime);
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.REFRESH_TIME, tradPlusView.getAdUnitId()+",Time:"+refreshTime);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tradPlusView!=null){
                        tradPlusView.loadAd();
                    }
                }
            }, refreshTime);
        }

    }

    @Override
    public void onAdViewCollapsed() {
        // This callback occurs when an ad that is already expanded collapses.
        if (isDestroyed()) {
            return;
        }
        // Puts back the autorefresh value saved at expansion before reporting the close.
        tradPlusView.setAutorefreshEnabled(savedAutorefresh);
        tradPlusView.adClosed();
    }

    @Override
    public void onLeaveApplication() {
    }

    @Override
    public void onAdsSourceLoaded(Object packageNames) {
        // Passed to the view without the destroyed check.
        tradPlusView.onAdsSourceLoaded(packageNames);
    }

    @Override
    public void onAdViewFailed(TradPlusErrorCode tradPlusErrorCode) {
        if (isDestroyed()) {
            return;
        }

        if (tradPlusView != null) {
            // A null code is reported as UNSPECIFIED so the request and the error message always
            // have a code.
            if (tradPlusErrorCode == null) {
                tradPlusErrorCode = TradPlusErrorCode.UNSPECIFIED;
            }

            // Cancelling here stops the timeout from reporting a second failure for the same load.
            cancelTimeout();
            if (tradPlusView.getAdViewController() != null){
                request.setLuid(tradPlusView.getAdUnitId());
                request.setAs(tradPlusView.getAdViewController().getWaterfallId());
                request.setApid(tradPlusView.getAdViewController().getAdSourceId());
                request.setAsu(tradPlusView.getAdViewController().getAdSourcePlacementId());
                request.setLt(RequestUtils.getInstance().countRuntime(request.getCreateTime())+"");
                // A timeout is recorded as ec "3"; every other error as ec "2". Both use fill "1".
                if (tradPlusErrorCode == TradPlusErrorCode.NETWORK_TIMEOUT){
                    request.setEc("3");
                }else{
                    request.setEc("2");
                }
                request.setFill("1");
                request.setEmsg(buildErrorMessage(tradPlusErrorCode));
                PushCenter.getInstance().sendMessageToCenter(context, request);
            }

            // The view is told of the failure even when no controller was present and no report
            // was sent.
            tradPlusView.loadFailUrl(tradPlusErrorCode);
        }
    }

    @Override
    public void onAdViewLoaded(final View view) {
        if (isDestroyed()) {
            return;
        }

        // Cancelled before any reporting so the timeout cannot fire after a success.
        cancelTimeout();
        if (tradPlusView!=null){
            if (tradPlusView.getAdViewController()!=null) {
                request.setLuid(tradPlusView.getAdUnitId());
                request.setAs(tradPlusView.getAdViewController().getWaterfallId());
                request.setApid(tradPlusView.getAdViewController().getAdSourceId());
                request.setAsu(tradPlusView.getAdViewController().getAdSourcePlacementId());
                request.setLt(RequestUtils.getInstance().countRuntime(request.getCreateTime()) + "");
                // A success is recorded as ec "1" with fill "2".
                request.setEc("1");
                request.setFill("2");
                PushCenter.getInstance().sendMessageToCenter(context, request);
                // The end-of-loading event goes out only if the view is not already ready.
                if (!tradPlusView.isReady()) {
                    SendMessageUtil.getInstance().sendAllLoadNetworkAdEnd(context, tradPlusView.getAdUnitId(), "1");
                }
            }
        }

        if (tradPlusView != null) {
            // Adds one to the stored show count for this ad unit, e.g. 3 becomes 4.
            FrequencyUtils.getInstance().saveFrequencyShowCount(context,FrequencyUtils.getInstance().getFrequencyShowCount(context,tradPlusView.getAdUnitId())+1,tradPlusView.getAdUnitId());
            tradPlusView.nativeAdLoaded();
            tradPlusView.setAdContentView(view);
            tradPlusView.trackReq();
            tradPlusView.trackNativeImpression();

            // Track impressions manually once the loaded view has been visible long enough
            if (adView != null && adView.isVisibilityTrackingEnabled()) {
                // The host view is passed as the tracked view and the loaded view as the root,
                // with width and height as thresholds; at Integer.MIN_VALUE, any positive area and
                // any elapsed time pass.
                visibilityTracker = new VisibilityTracker(
                        context,
                        tradPlusView,
                        view,
                        width,
                        height);
                // Once visible, impressions are fired manually and the adapter's automatic
                // tracking is turned off; destroy detaches the tracker, which clears this
                // listener.
                visibilityTracker.setListener(new VisibilityTracker.OnVisibleListener() {
                    @Override
                    public void onVisible() {
                        Log.i("mraid=====", "onVisibilityChanged: ");
                        adView.trackMpxAndThirdPartyImpressions();
                        adView.setAutomaticImpressionAndClickTracking(false);
                    }
                });
            }
        }
    }
}
