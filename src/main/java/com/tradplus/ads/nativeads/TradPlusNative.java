/*
 * Fetches the ad configuration for one ad unit and turns the answer into a local waterfall list,
 * reporting failures to a caller-supplied listener. makeRequest checks the context and the
 * network, builds the endpoint URL and queues an FSAdRequest. Its callback either reports the HTTP
 * failure or passes the response to handleConfigResult, which sends an AdconfRequest event to
 * PushCenter and, on status 0, stores the frequency and rebuilds the waterfall. The waterfall's
 * first entry then feeds getCustomName and getPlacementId. destroy clears the context and swaps in
 * a listener that discards later callbacks.
 */
package com.tradplus.ads.nativeads;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.AdConfUrlGenerator;
import com.tradplus.ads.network.FSAdRequest;
import com.tradplus.ads.network.Networking;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.AdconfRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.RequestUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;
import com.tradplus.ads.volley.NetworkResponse;
import com.tradplus.ads.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class TradPlusNative {
    /**
     * Held weakly; loadAd, makeRequest and startAdconfRequest return early once it is cleared, and
     * destroy clears it itself.
     */
    private final WeakReference<Context> contextRef;
    private final String adUnitId;
    /**
     * Set only by loadWaterfall, to the smaller of cacheNum and the waterfall size.
     */
    private Integer cacheLimit;
    private ConfigResponse configResponse;
    private MoPubNativeNetworkListener networkListener;
    private FSAdRequest adRequest;
    private Map<String, Object> localExtras = new TreeMap<String, Object>();
    private AdConfUrlGenerator urlGenerator;
    /**
     * Copied from a status-0 config just before loadWaterfall reads it to cap cacheLimit.
     */
    private int cacheNum;

    /**
     * Rebuilt from each successful config; index 0 is what getCustomName and getPlacementId read.
     */
    private ArrayList<ConfigResponse.WaterfallBean> waterfall;

    AdRendererRegistry adRendererRegistry;
    /**
     * Created in startAdconfRequest and completed by handleConfigResult or onRequestError, which
     * dereference it directly, so they depend on startAdconfRequest having run first.
     */
    private AdconfRequest adconfRequest;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(TradPlusErrorCode errorCode);

        void onNativeClick(String adUnitID);
    }

    /**
     * Installed by destroy: any ad still delivered afterwards is destroyed at once, and failures
     * and clicks are dropped instead of reaching the caller.
     */
    static final MoPubNativeNetworkListener emptyListener = new MoPubNativeNetworkListener() {
        @Override
        public void onNativeLoad(NativeAd nativeAd) {
            nativeAd.destroy();
        }

        @Override
        public void onNativeFail(TradPlusErrorCode errorCode) {
        }

        @Override
        public void onNativeClick(String adUnitID) {
        }
    };

    /*
     * Constructor for PublicApi Native ads.
     */
    public TradPlusNative(Context context,
                          String adUnitId,
                          MoPubNativeNetworkListener moPubNativeNetworkListener) {
        this(context,
                adUnitId,
                new AdRendererRegistry(),
                moPubNativeNetworkListener);
    }

    /**
     * Every argument must be non-null. The waterfall starts empty, so the getters return "" until
     * a config has loaded.
     */
    public TradPlusNative(Context context,
                          String adUnitId,
                          AdRendererRegistry adRendererRegistry,
                          MoPubNativeNetworkListener moPubNativeNetworkListener) {
        Preconditions.checkNotNull(context, "context may not be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId may not be null.");
        Preconditions.checkNotNull(adRendererRegistry, "AdRendererRegistry may not be null.");
        Preconditions.checkNotNull(moPubNativeNetworkListener, "MoPubNativeNetworkListener may not be null.");

        this.contextRef = new WeakReference<Context>(context);
        this.adUnitId = adUnitId;
        waterfall = new ArrayList<>();
        this.networkListener = moPubNativeNetworkListener;
        this.adRendererRegistry = adRendererRegistry;
    }

    /*
     * Before making a request to the ad server, ensure that we have a valid context, and get the
     * ad unit ready to make a request.
     */
    private void loadAd(final Integer cacheLimit) {
        final Context context = this.contextRef.get();

        if (context == null) {
            return;
        }

        // prepareRequestUrl sets urlGenerator before calling generateUrl, so the null branch there
        // is not taken on this path.
        String endpointUrl = prepareRequestUrl();
        startAdconfRequest(endpointUrl);
    }

    /**
     * isTimeout picks cf "2" over "1". A non-null response is sent with ec "1" and a null one with
     * ec "10"; both first stamp the elapsed time since the AdconfRequest was created.
     * adRequestListener passes false.
     */
    private void handleConfigResult(boolean isTimeout) {
        if (configResponse != null) {
            adconfRequest.setRt(RequestUtils.getInstance().countRuntime(adconfRequest.getCreateTime()) + "");
            adconfRequest.setEc("1");
            if (isTimeout) {
                adconfRequest.setCf("2");
            } else {
                adconfRequest.setCf("1");
            }
            PushCenter.getInstance().sendMessageToCenter(contextRef.get(), adconfRequest);
            // Exceptions while reading the config, such as a null waterfall list in loadWaterfall,
            // are printed and swallowed, so the listener then gets no callback.
            try {
                // Only status 0 stores the cache count and frequency and rebuilds the waterfall;
                // any other status reports ec "1" and then fails the listener with NO_CONFIG.
                if (configResponse != null) {
                    if (configResponse.getStatus() == 0) {
                        this.cacheNum = configResponse.getCacheNum();
                        FrequencyUtils.getInstance().saveFrequency(contextRef.get(), configResponse.getFrequency(), adUnitId);
                        FrequencyUtils.getInstance().saveFrequencyLoadTime(contextRef.get(), adUnitId);
                        loadWaterfall();
                    } else if (networkListener != null) {
                        networkListener.onNativeFail(TradPlusErrorCode.NO_CONFIG);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            adconfRequest.setRt(RequestUtils.getInstance().countRuntime(adconfRequest.getCreateTime()) + "");
            if (isTimeout) {
                adconfRequest.setCf("2");
            } else {
                adconfRequest.setCf("1");
            }
            adconfRequest.setEc("10");
            PushCenter.getInstance().sendMessageToCenter(contextRef.get(), adconfRequest);
            if (networkListener != null) {
                networkListener.onNativeFail(TradPlusErrorCode.NO_CONFIG);
            }
        }
    }

    /**
     * Both conditions must hold: storage mounted and the write permission granted.
     */
    private boolean canWriteExternalStorage(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                DeviceUtils.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * onSuccess stores the response in the field before calling handleConfigResult, because that
     * method reads the field rather than a parameter. A null response fails with UNSPECIFIED and
     * sends no AdconfRequest event.
     */
    private final FSAdRequest.Listener adRequestListener = new FSAdRequest.Listener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            TradPlusNative.this.onRequestError(volleyError);
        }

        @Override
        public void onSuccess(ConfigResponse configResponse) {
            TradPlusNative.this.configResponse = configResponse;
            if (configResponse != null) {
                TradPlusNative.this.handleConfigResult(false);
            } else {
                if (networkListener != null) {
                    networkListener.onNativeFail(TradPlusErrorCode.UNSPECIFIED);
                }
            }
        }
    };

    /**
     * 拉取广告配置失败处理
     *
     * @param volleyError
     */
    private void onRequestError(VolleyError volleyError) {
        // ec comes from the HTTP status when a response exists and is "7" when there is none; the
        // event is sent before the listener learns of the failure.
        adconfRequest.setRt(RequestUtils.getInstance().countRuntime(adconfRequest.getCreateTime()) + "");
        adconfRequest.setCf("1");
        if (volleyError.networkResponse != null) {
            adconfRequest.setEc(RequestUtils.getInstance().getNetWorkStatus(volleyError.networkResponse.statusCode));
        } else {
            adconfRequest.setEc("7");
        }
        PushCenter.getInstance().sendMessageToCenter(contextRef.get(), adconfRequest);
        try {
            reportError(volleyError);
        } catch (Exception e) {
            reportError(volleyError);
        }

    }

    private void buildPassScanParams() {
        HashMap<String, String> customData = new HashMap<>();
        customData.put("passScan", waterfall.size() > 1 ? "pass" : "keep");
    }

    private String prepareRequestUrl() {
        urlGenerator = new AdConfUrlGenerator(contextRef.get(), canWriteExternalStorage(contextRef.get()));
        final String endpointUrl = generateUrl();
        if (endpointUrl != null) {
            LogUtil.ownShow("TradPlus Native Loading ad from: " + endpointUrl);
        }

        return endpointUrl;
    }

    void loadWaterfall() {
        // The request that just answered is cancelled if still live and dropped, so adRequest is
        // null after a load.
        cancelPendingRequest();
        waterfall.clear();
        // Copied entry by entry, so clearing the local list never touches the config's own list.
        for (int i = 0; i < configResponse.getWaterfall().size(); i++) {
            waterfall.add(configResponse.getWaterfall().get(i));
        }
        // An empty waterfall leaves cacheLimit unchanged from an earlier load and fails the request.
        if (waterfall.size() <= 0) {
            networkListener.onNativeFail(TradPlusErrorCode.NOTHING);
            return;
        }
        // For example, cacheNum 3 with five entries gives 3, and cacheNum 8 with five entries
        // gives 5.
        if (cacheNum < waterfall.size()) {
            cacheLimit = cacheNum;
        } else {
            cacheLimit = waterfall.size();
        }
        buildPassScanParams();
    }

    void reportError(VolleyError moPubNetworkError) {
        LogUtil.show("Native ad request failed." + moPubNetworkError);
        final NetworkResponse networkResponse = moPubNetworkError.networkResponse;
        // For example, a 503 response gives SERVER_ERROR_RESPONSE_CODE, no response while the
        // device is offline gives CONNECTION_ERROR, and a 404 or a missing response while online
        // gives UNSPECIFIED.
        if (networkResponse != null && networkResponse.statusCode >= 500 && networkResponse.statusCode < 600) {
            networkListener.onNativeFail(TradPlusErrorCode.SERVER_ERROR_RESPONSE_CODE);
        } else if (networkResponse == null && !DeviceUtils.isNetworkAvailable(contextRef.get())) {
            networkListener.onNativeFail(TradPlusErrorCode.CONNECTION_ERROR);
        } else {
            networkListener.onNativeFail(TradPlusErrorCode.UNSPECIFIED);
        }
    }

    void startAdconfRequest(String configString) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // The start event goes out before the AdconfRequest is built, and elapsed time is stamped
        // right after creation and again when the result arrives.
        SendMessageUtil.getInstance().sendLoadAdconfStart(context, adUnitId, true);
        adconfRequest = new AdconfRequest(contextRef.get(), PushMessageUtils.PushStatus.EV_PRE_LOAD_ADCONF.getValue());
        adconfRequest.setRt(RequestUtils.getInstance().countRuntime(adconfRequest.getCreateTime()) + "");
        adconfRequest.setLuid(adUnitId);
        // The outcome comes back through adRequestListener; this method returns right after
        // queueing.
        adRequest = new FSAdRequest(configString, adRequestListener);
        Networking.getRequestQueue(context).add(adRequest);
    }

    /**
     * Safe to call repeatedly: it only cancels a request not already cancelled and always drops
     * the reference.
     */
    void cancelPendingRequest() {
        if (adRequest != null) {
            if (!adRequest.isCanceled()) {
                adRequest.cancel();
            }
            adRequest = null;
        }
    }

    /**
     * Returns null until prepareRequestUrl has created the generator. Keywords are always empty
     * and no location is sent.
     */
    String generateUrl() {
        if (urlGenerator == null) {
            return null;
        }
        return urlGenerator
                .withAdUnitId(adUnitId)
                .withKeywords("")
                .withLocation(null)
                .generateUrlString("api.adconfig.example");
    }

    /**
     * After this, makeRequest returns without doing anything, because the context reference is
     * empty.
     */
    public void destroy() {
        contextRef.clear();
        if (adRequest != null) {
            adRequest.cancel();
            adRequest = null;
        }
        networkListener = emptyListener;
    }

    /**
     * Name of the first waterfall entry, or "" when no config has produced entries.
     */
    public String getCustomName() {
        if (waterfall != null && waterfall.size() > 0) {
            String customName = waterfall.get(0).getName();
            return customName;
        } else {
            return "";
        }
    }

    /**
     * Returns "" whether or not a config has loaded.
     */
    public String getPlacementId() {
        return "";
    }

    /**
     * Placement id of the first waterfall entry, with null mapped to "".
     */
    public String getPlacementId(boolean isTradPlus) {
        if (waterfall.size() > 0) {
            String placementId = waterfall.get(0).getAdsource_placement_id();
            return placementId == null ? "" : placementId;
        }
        return "";
    }

    public void makeRequest() {
        makeRequest(null);
    }

    /**
     * A cleared context ends the call silently. An offline device fails with CONNECTION_ERROR and
     * sends no config request or start event.
     */
    public void makeRequest(final Integer cacheLimit) {
        final Context context = this.contextRef.get();

        if (context == null) return;

        if (!DeviceUtils.isNetworkAvailable(context)) {
            networkListener.onNativeFail(TradPlusErrorCode.CONNECTION_ERROR);
            return;
        }
        loadAd(cacheLimit);
    }


    /*
     * Registers a renderer that can be used to present the ad.
     */
    public void registerAdRenderer(MoPubAdRenderer moPubAdRenderer) {
        adRendererRegistry.registerAdRenderer(moPubAdRenderer);
    }

    /**
     * Copies the entries into a new TreeMap, so later changes to the caller's map do not show
     * here; null resets to an empty map.
     */
    public void setLocalExtras(Map<String, Object> localExtras) {
        if (localExtras == null) {
            this.localExtras = new TreeMap<String, Object>();
        } else {
            this.localExtras = new TreeMap<String, Object>(localExtras);
        }
    }
}
