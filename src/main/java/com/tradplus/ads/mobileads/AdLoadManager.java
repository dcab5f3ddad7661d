/*
 * Drives the loading of one ad unit into a TradPlusView through an ordered waterfall of ad
 * sources. requestAd checks the unit id, the network and the native size, then calls startLoad.
 * startLoad uses the loading flag so only one load runs at a time, and calls loadFromNetwork. That
 * method either fetches a ConfigResponse through ConfigLoader or reuses the one already held.
 * loadFromWaterfall copies the config's entries into the waterfall list, builds a string parameter
 * map, checks frequency limits and hands the head entry to an adapter through
 * TradPlusView.loadCustomEvent; on a failure tryNextWaterfall drops the head and tries the next
 * one. Refresh tasks are posted on a main-thread Handler and call adView.loadAd again after
 * refreshTime milliseconds; config, waterfall, loading and refreshTime are the state these steps
 * share.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tradplus.ads.common.AdFormat;
import com.tradplus.ads.common.ClientMetadata;
import com.tradplus.ads.common.FSAdReport;
import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.common.util.Utils;
import com.tradplus.ads.mobileads.util.AdTypeUtil;
import com.tradplus.ads.mobileads.util.ConfigLoader;
import com.tradplus.ads.network.FSAdRequest;
import com.tradplus.ads.network.FSFrequency;
import com.tradplus.ads.network.MoPubNetworkError;
import com.tradplus.ads.network.OnConfigListener;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.network.response.ConfigResponse.WaterfallBean;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;
import com.tradplus.ads.volley.NetworkResponse;
import com.tradplus.ads.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
public class AdLoadManager {


    private static final FrameLayout.LayoutParams WRAP_AND_CENTER_LAYOUT_PARAMS =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

    private static final FrameLayout.LayoutParams MATCH_PARENT_LAYOUT_PARAMS =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
    private static final WeakHashMap<View, Boolean> visibleViews = new WeakHashMap<>();


    // Calls requestAd when run. cancelRefreshTimer removes it from the handler together with
    // refreshRunnable.
    private final Runnable loadRunnable;

    // Posted with a delay of refreshTime by scheduleRefresh and by the banner failure paths. After
    // destroy sets adView to null it does nothing.
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (adView != null) {
                adView.loadAd();
            }
        }
    };

    // Reset to 1 by loadFromWaterfall and restartLoad, and raised by one for each SERVER_ERROR in
    // handleLoadError.
    int retryCount = 1;
    // Taken from the config in applyConfig. It caps loadCount in loadFromWaterfall.
    private int cacheNum;
    private boolean autoLoad;
    // refreshEnabled is the live switch. savedRefreshEnabled holds the value that resumeRefresh
    // restores after pauseRefresh turns refresh off.
    private boolean refreshEnabled = true;
    private boolean savedRefreshEnabled = true;
    // Set by the first requestAd. Until then, enabling refresh does not schedule a timer.
    private boolean loadStarted;
    private int adWidth;
    private int adHeight;
    private int adSize;
    private Context context;
    private String placementId;
    private String adsourcePlacementId;
    private Handler handler;
    private final long uniqueId;
    private String adUnitId;
    private Location location;
    private ConfigResponse config;
    private int position;
    private boolean destroyed;
    // Set by startLoad and cleared by cancelRequest and tryNextWaterfall. While it is true, a
    // further startLoad is ignored.
    private boolean loading;
    // Refresh interval in milliseconds. loadFromWaterfall copies it from the config, and a
    // MoPubNetworkError that carries a refresh time overwrites it; a positive value also makes
    // loadFromNetwork skip the config fetch.
    private long refreshTime; //广告刷新时间的毫秒数

    private FSAdRequest adRequest;
    private Map<String, Object> extraParams = new HashMap<>();
    protected TradPlusView adView;
    private String customKey;
    private String customValue;
    private String customExtra;
    private Integer loadCount;
    private String tag;

    // Working copy of the config's entries. Index 0 is always the entry being loaded, which is why
    // tryNextWaterfall removes the head before building the next request.
    private ArrayList<ConfigResponse.WaterfallBean> waterfall;

    // Set to -1 here and only read back by getIndex.
    private int index;

    // The handler is bound to the main looper, so refresh tasks and the view changes in
    // addViewToContainer run on the UI thread no matter which thread posts them.
    public AdLoadManager(Context context, TradPlusView view) {
        this.context = context;
        this.adView = view;
        index = -1;
        uniqueId = Utils.generateUniqueId();
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        };
        handler = new Handler(Looper.getMainLooper());
        waterfall = new ArrayList<>();
    }

    // Acts only on a config whose status is 0. It stores cacheNum, calls onShow, records the
    // frequency rules and the load time for this unit, and then starts the waterfall. Exceptions
    // are printed and swallowed, so an exception in that path ends the load with no failure
    // callback.
    private void applyConfig() {
        if (config == null) {
            return;
        }
        if (config == null) {
            return;
        }
        try {
            if (config.getStatus() == 0) {
                cacheNum = config.getCacheNum();
                onShow();
                FrequencyUtils.getInstance().saveFrequency(context, config.getFrequency(), adUnitId);
                FrequencyUtils.getInstance().saveFrequencyLoadTime(context, adUnitId);
                loadFromWaterfall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the adapter type for non-native formats from the head entry. For example,
    // "interstitial" with full_screen_video 1 and ad_format 2 gives
    // "interstitial-fullscreen-image". A sigmob_type of 1 or 2 replaces the whole base, including
    // any "-fullscreen", before the ad_format suffix is added, so sigmob_type 2 with ad_format 1
    // gives "interstitial-video-interVideo".
    private String getFormattedAdType() {
        if (config == null || waterfall == null || waterfall.get(0) == null) {
            return "";
        }
        String type = config.getAdType();
        if (waterfall.get(0).getFull_screen_video() == 1) {
            type = type + "-fullscreen";
        }
        if (waterfall.get(0).getSigmob_type() == 1) {
            type = "interstitial";
        } else if (waterfall.get(0).getSigmob_type() == 2) {
            type = "interstitial-video";
        }
        if (waterfall.get(0).getAd_format() == 2) {
            type = type + "-image";
        } else if (waterfall.get(0).getAd_format() == 1) {
            type = type + "-interVideo";
        }
        return type;
    }

    // Builds the adapter type for native formats. With secType 2 and a head entry whose id is "1",
    // a "native" type becomes "native-banner"; secType 3 appends "-draw-list"; any other case
    // keeps the config type unchanged. The log line reads adView, so adView must not be null here.
    private String getNativeAdType() {
        String type = "";
        if (config == null || TextUtils.isEmpty(config.getAdType())) {
            return type;
        }
        type = config.getAdType();
        if (config.getSecType() == 2) {
            if (waterfall.get(0).getId().equals("1")) {
                type = config.getAdType() + "-banner";
            }
        } else if (config.getSecType() == 3) {
            type = config.getAdType() + "-draw-list";
        }
        Log.i("CustomEvent", "CustomEventBannerAdapter adapterAdType: " + adView.getAdLayoutName() + "::" + adView.getAdLayoutNameEx());
        Log.i("native-banner","adapterAdType: " + type);
        return type;
    }

    // Each early return below only logs. No failure callback is raised and the loading flag is not
    // touched, so the view gets no result for these cases.
    private void requestAd() {
        final String adUnitId = this.adUnitId;
        loadStarted = true;
        String errMsg = "";

        if (TextUtils.isEmpty(adUnitId)) {
            errMsg = "Can't load an ad in this ad view because the ad unit ID is not set. Did you forget to call setAdUnitId()?";
            LogUtil.show(errMsg);
            return;
        }

        if (context == null) {
            return;
        }

        if (!DeviceUtils.isNetworkAvailable(context)) {
            errMsg = "Can't load an ad because there is no network connectivity.";
            LogUtil.show(errMsg);
            return;
        }

        // Native ads need a width and a height from setAdSize before they can load. A zero in
        // either one stops the request.
        if (adView != null && adView.getAdFormat() == AdFormat.NATIVE) {
            if (adWidth == 0 || adHeight == 0) {
                errMsg = "Can't load an ad because there is no adSize.";
                LogUtil.show(errMsg);
                return;
            }
        }
        startLoad();
    }

    // The index is not advanced after a removal because the following entries shift down one
    // place. For example, new_sort_type values [9, 9, 1] remove index 0 twice and then keep the 1.
    private void removeInvalidWaterfallItems() {
        int i = 0;
        while (i < config.getWaterfall().size()) {
            if (config.getWaterfall().get(i).getNew_sort_type() == 9) {
                config.getWaterfall().remove(i);
                continue;
            }
            i++;
        }
    }

    // Starts loading with the config currently held, then checks its age. The config counts as
    // expired once the milliseconds since getCreateTime reach getExpires × 1000, so 300 means
    // 300000 ms. On success the fresh config only replaces the field, so it takes effect at the
    // next load and not the one already started.
    private void refreshConfigIfExpired() {
        applyConfig();
        if (System.currentTimeMillis() - config.getCreateTime() >= config.getExpires() * 1000) {
            ConfigLoader configLoader = new ConfigLoader(context, adUnitId);
            configLoader.setOnConfigListener(new OnConfigListener() {
                @Override
                public void onSuccess(ConfigResponse response) {
                    if (response != null) {
                        config = response;
                    }
                }

                @Override
                public void onFailed(VolleyError error) {
                    handleConfigError(error);
                }
            });
            configLoader.requestConfig();
        }
    }

    // Removes both tasks, so no pending reload or refresh survives a call to this method.
    private void cancelRefreshTimer() {
        handler.removeCallbacks(loadRunnable);
        handler.removeCallbacks(refreshRunnable);
    }


    // Maps a Volley failure to an SDK error code. A MoPubNetworkError maps by its reason:
    // WARMING_UP gives WARMUP, NO_FILL gives NO_FILL and any other reason gives UNSPECIFIED. With
    // no response at all the result is NO_CONNECTION when the device is offline and UNSPECIFIED
    // otherwise. An HTTP status of 400 or more gives SERVER_ERROR, and anything else gives
    // UNSPECIFIED.
    static TradPlusErrorCode toErrorCode(final VolleyError volleyError, Context context) {
        NetworkResponse response = volleyError.networkResponse;
        if (volleyError instanceof MoPubNetworkError) {
            switch (((MoPubNetworkError) volleyError).getReason()) {
                case WARMING_UP:
                    return TradPlusErrorCode.WARMUP;
                case NO_FILL:
                    return TradPlusErrorCode.NO_FILL;
                default:
                    return TradPlusErrorCode.UNSPECIFIED;
            }
        } else if (response == null) {
            if (!DeviceUtils.isNetworkAvailable(context)) {
                return TradPlusErrorCode.NO_CONNECTION;
            } else {
                return TradPlusErrorCode.UNSPECIFIED;
            }
        } else if (volleyError.networkResponse.statusCode >= 400) {
            return TradPlusErrorCode.SERVER_ERROR;
        } else {
            return TradPlusErrorCode.UNSPECIFIED;
        }
    }

    // Reads the placement id of the head waterfall entry. Returns an empty string when the list is
    // empty or the id is null.
    public String getAdSourcePlacementId() {
        if (waterfall.size() > 0) {
            String placementId = waterfall.get(0).getConfig().getPlacementId();
            return null != placementId ? placementId : "";
        }
        return "";
    }

    // Parses the head entry's ad source placement id as an int. Returns 0 when the waterfall is
    // empty.
    public int getAdSourceId() {
        int pId = 0;
        if (waterfall.size() > 0) {
            pId = Integer.parseInt(waterfall.get(0).getAdsource_placement_id());
            Log.i("adsource_pIdTest", "getAdSourceId: " + pId);
        }
        return pId;
    }

    public String getAdName() {
        if (waterfall != null && waterfall.size() > 0) {
            return waterfall.get(0).getName();
        }
        return "";
    }

    // Returns null rather than throwing when there is no entry.
    public WaterfallBean getFirstWaterfallBean() {
        if (waterfall != null && waterfall.size() > 0) {
            return waterfall.get(0);
        } else {
            return null;
        }
    }

    public String getWaterfallId() {
        if (waterfall != null && waterfall.size() > 0 && waterfall.get(0).getId() != null) {
            return waterfall.get(0).getId();
        }
        return "";
    }

    public int getPosition() {
        return position;
    }

    public String getAdsourcePlacementId() {
        return adsourcePlacementId;
    }

    public ConfigResponse getConfig() {
        return config;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // Adds size parameters only for banners whose head entry has a nonzero ad_size. Each key is
    // suffixed with the placement id: placement "123" with ad_size 2 gives "ad_size123"="2". A
    // null id becomes the suffix "null" through String.valueOf. The width and height keys are
    // added only when both values are nonzero. This also stores the size in the adSize field.
    private void putAdSizeParams(ConfigResponse config, ArrayList<ConfigResponse.WaterfallBean> waterfall, Map<String, String> map) {
        if ("banner".equals(config.getAdType()) && waterfall.get(0).getAd_size() != 0) {
            String placementId = waterfall.get(0).getConfig().getPlacementId();
            adSize = waterfall.get(0).getAd_size();
            map.put("ad_size".concat(String.valueOf(placementId)), String.valueOf(adSize));
            Log.d("banner size","ad_size ==" + adSize + "，placementID == " + placementId);
            Integer width = waterfall.get(0).getAd_size_info().getX();
            Integer height = waterfall.get(0).getAd_size_info().getY();
            if (width != 0 && height != 0) {
                map.put("ad_size_info_x".concat(String.valueOf(placementId)), String.valueOf(width));
                map.put("ad_size_info_y".concat(String.valueOf(placementId)), String.valueOf(height));
                Log.d("banner size_info","width ==" + width + " , height ==" + height + "，placementID == " + placementId);
            }
        }
    }

    // When the config request fails, a non-empty string stored under the unit id in the "flute"
    // preferences lets the load go ahead with the config field already held. Otherwise, or if
    // reading that string throws, the error is reported through handleLoadError.
    private void handleConfigError(final VolleyError volleyError) {
        try {
            SharedPreferences tpdsp = context.getSharedPreferences("flute", 0);
            String config = tpdsp.getString(adUnitId, "");
            if (config == null || config.length() <= 0) {
                handleLoadError(volleyError);
            } else {
                loadFromWaterfall();
            }
        } catch (Exception e) {
            handleLoadError(volleyError);
        }
    }

    // Disabling cancels any timer right away. Enabling schedules one only after a load has
    // started; before that it only stores the flag.
    private void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;

        if (loadStarted && this.refreshEnabled) {
            scheduleRefresh();
        } else if (!this.refreshEnabled) {
            cancelRefreshTimer();
        }
    }

    // Only logs the source id; no source is filtered out.
    private boolean isFilteredSource(String sourceId) {
        Log.i("filterCNSource", "filterCNSource: " + sourceId);
        return false;
    }

    // Picks one of three routes. A single-source ad type reuses the held config through
    // refreshConfigIfExpired. A positive refreshTime, which means a refreshing reload, goes
    // straight to the waterfall with the held config. Any other case requests a new config first.
    void loadFromNetwork() {
        if (getAdView() == null || context == null) {
            LogUtil.show("Can't load an ad in this ad view because it was destroyed.");
            cancelRequest();
            return;
        }

        if (isFilteredAdType()) {
            refreshConfigIfExpired();
            return;
        } else if (refreshTime != 0 && refreshTime >= 0) {
            loadFromWaterfall();
            return;
        }
        LogUtil.ownShow("config request unitid = " + adUnitId, "TradPlus");
        ConfigLoader configLoader = new ConfigLoader(context, adUnitId);
        configLoader.setOnConfigListener(new OnConfigListener() {
            @Override
            public void onSuccess(ConfigResponse response) {
                if (response != null) {
                    config = response;
                    removeInvalidWaterfallItems();
                    refreshConfigIfExpired();
                } else {
                    notifyLoadFailed(TradPlusErrorCode.NO_CONFIG);
                }
            }

            @Override
            public void onFailed(VolleyError error) {
                handleConfigError(error);
            }
        });
        configLoader.requestConfig(true);
    }

    // Returns true only when the config's ad type is one that AdTypeUtil treats as single-source.
    // With no config the type is empty and the result is false.
    public boolean isFilteredAdType() {
        if (TextUtils.isEmpty(getAdType())) {
            return false;
        }
        return AdTypeUtil.isSingleSourceType(getAdType());
    }

    // Clears the loading flag first, so the startLoad reached through restartLoad is not ignored
    // as a duplicate.
    void resetAndRequest() {
        cancelRequest();
        restartLoad();
    }

    // Swaps the container's content on the main thread. The new view is first detached from any
    // current parent, because Android throws when a view that already has a parent is added to
    // another one.
    void addViewToContainer(final View nextAdView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final TradPlusView currentAdView = getAdView();
                if (currentAdView == null) {
                    return;
                }

                currentAdView.removeAllViews();

                if (nextAdView.getParent() != null) {
                    ((ViewGroup) nextAdView.getParent()).removeView(nextAdView);
                }

                currentAdView.addView(nextAdView);
            }
        });
    }

    // params must not be null; Preconditions rejects a null map before the view is checked. A null
    // view only logs.
    void loadCustomEvent(TradPlusView tradPlusView, String adapter, Map<String, String> params) {
        Preconditions.checkNotNull(params);

        if (tradPlusView == null) {
            LogUtil.show("Can't load an ad in this ad view because it was destroyed.");
            return;
        }

        tradPlusView.loadCustomEvent(adapter, params);
    }

    // Cancels first so that at most one refresh is pending. A new one is posted only when refresh
    // is enabled and refreshTime is positive.
    void scheduleRefresh() {
        cancelRefreshTimer();
        if (refreshEnabled && refreshTime > 0) {
            Log.d("refreshTime", "scheduleRefreshTimer open , RefreshTime :" + refreshTime);
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.REFRESH_TIME, adView.getAdUnitId() + ",Time:" + refreshTime);
            handler.postDelayed(refreshRunnable, refreshTime);
        }
    }

    // Returns a sorted copy, so callers cannot change the stored map.
    Map<String, Object> getExtraParams() {
        if (extraParams != null) {
            return new TreeMap<>(extraParams);
        } else {
            return new TreeMap<>();
        }
    }

    public void setConfig(ConfigResponse config) {
        this.config = config;
    }

    // A MoPubNetworkError can carry its own refresh interval, which replaces refreshTime. Only
    // SERVER_ERROR raises retryCount. Every error then clears the request state and reaches the
    // view through notifyLoadFailed.
    void handleLoadError(final VolleyError volleyError) {
        if (volleyError instanceof MoPubNetworkError) {
            MoPubNetworkError moPubNetworkError = (MoPubNetworkError) volleyError;
            if (moPubNetworkError != null && moPubNetworkError.getRefreshTimeMillis() != null) {
                refreshTime = moPubNetworkError.getRefreshTimeMillis();
            }
        }
        TradPlusErrorCode errorCode = toErrorCode(volleyError, context);
        if (errorCode == TradPlusErrorCode.SERVER_ERROR) {
            retryCount++;
        }

        cancelRequest();
        notifyLoadFailed(errorCode);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCustomData(String customKey, String customValue, String customExtra) {
        this.customKey = customKey;
        this.customValue = customValue;
        this.customExtra = customExtra;
    }

    // Stores a sorted copy. A null argument becomes an empty map, so getExtraParams never returns
    // null.
    void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = null != extraParams ? new TreeMap<>(extraParams) : new TreeMap<>();
    }

    // Also records the value as the saved state, so a later resumeRefresh brings back this choice
    // and not an older one.
    void setRefreshState(boolean refreshState) {
        this.savedRefreshEnabled = refreshState;
        setRefreshEnabled(refreshState);
    }

    // Returns true when another entry was started. With entries [A, B, C], a failure of A leaves
    // [B, C] and starts B; a failure while only one entry remains reports errorCode and returns
    // false. This path builds a smaller parameter map than loadFromWaterfall: it has no video
    // keys, does no frequency check and sends no push messages.
    boolean tryNextWaterfall(final TradPlusErrorCode errorCode) {
        loading = false;
        Log.v("TradPlus", "TradPlusErrorCode: " + (errorCode == null ? "" : errorCode.toString()));
        if (waterfall != null && waterfall.size() > 1) {
            waterfall.remove(0);
            Map dataMap;
            Map<String, Object> map_ad = JSONHelper.beanToMap(waterfall.get(0).getConfig());
            dataMap = new HashMap<String, String>();
            for (String key : map_ad.keySet()) {
                dataMap.put(key, map_ad.get(key));
            }
            if (config.getAdcolonyZ() != null) {
                dataMap.put("adcolonyZ", config.getAdcolonyZ());
            }

            WaterfallBean waterfallBean = waterfall.get(0);
            ConfigResponse.WaterfallBean.ConfigBean configBean = waterfallBean.getConfig();

            dataMap.put("adsource_placement_id", waterfallBean.getAdsource_placement_id());
            dataMap.put("adsource_Id", waterfallBean.getId());
            // The HTML content is passed as html_data only when it contains the device's
            // advertising id or Android id.
            if (null != configBean && !TextUtils.isEmpty(configBean.getContent())) {
                ClientMetadata clientMetadata = ClientMetadata.getInstance(context);
                if (configBean.getContent().contains(clientMetadata.getAdvertisingId()) || configBean.getContent().contains(clientMetadata.getAndroidId())) {
                    dataMap.put("html_data", waterfall.get(0).getConfig().getContent());
                }
            }
            dataMap.put("currencyName", config.getRewardedInfo().getMonetaryName());
            dataMap.put("amount", config.getRewardedInfo().getMonetary() + "");
            putAdSizeParams(config, waterfall, dataMap);
            if ("banner".equals(config.getAdType()) && refreshTime > 0 ) {
                Log.d("refreshTime", "load Fail refreshTime  == " + refreshTime);
                dataMap.put("refreshTime",String.valueOf(refreshTime));
            }
            Log.i("splash", "loadFailUrl getAdType: " + config.getAdType());
            if (AdTypeUtil.isNativeType(config.getAdType()) || AdTypeUtil.isNativeStyleType(config.getAdType())) {
                loadCustomEvent(adView, AdapterClassResolver.resolveAdapterClass(waterfall.get(0).getName(),
                        getNativeAdType()), dataMap);
            } else {
                loadCustomEvent(adView, AdapterClassResolver.resolveAdapterClass(waterfall.get(0).getName(),
                        getFormattedAdType()), dataMap);
            }
            return true;
        }
        notifyLoadFailed(errorCode);
        // After the last entry fails, banner, native and splash views send an all-sources-ended
        // message with code "11".
        if (adView.getAdType().equals("banner") || adView.getAdType().equals("native") || adView.getAdType().equals("splash")) {
            SendMessageUtil.getInstance().sendAllLoadNetworkAdEnd(context, adView.getAdUnitId(), "11");
        }
        // Failed banners with a positive refresh interval still get their next attempt scheduled,
        // so refresh keeps going after a full waterfall failure.
        if ("banner".equals(config.getAdType()) && refreshTime > 0 && adView != null) {
            Log.d("refreshTime", "All Ads load Fail, refresh time start: " + refreshTime);
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.REFRESH_TIME, adView.getAdUnitId() + ",Time:" + refreshTime);
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, refreshTime);
        }
        return false;
    }

    // Selects the entry for this manager's placement. An entry that has a placement id matches on
    // placementId. An entry without one matches when its non-empty ad source placement id equals
    // adsourcePlacementId. The first match wins, and when nothing matches a new empty
    // WaterfallBean is returned instead of null.
    public WaterfallBean findWaterfallBean(ConfigResponse config) {
        WaterfallBean waterfallBean = null;
        for (int i = 0; i < config.getWaterfall().size(); i++) {
            if (config.getWaterfall().get(i).getConfig().getPlacementId() != null) {
                if (config.getWaterfall().get(i).getConfig().getPlacementId().equals(placementId)) {
                    waterfallBean = config.getWaterfall().get(i);
                    break;
                }
            } else {
                if (!TextUtils.isEmpty(config.getWaterfall().get(i).getAdsource_placement_id()) && config.getWaterfall().get(i).getAdsource_placement_id().equals(getAdsourcePlacementId())) {
                    waterfallBean = config.getWaterfall().get(i);
                    break;
                }
            }
        }
        return null == waterfallBean ? new WaterfallBean() : waterfallBean;
    }

    // 通过bean.id进行过滤
    void loadFromWaterfall() {
        // Starts a fresh pass: retryCount is reset, the interval is taken from the config, any
        // pending request is cleared along with the loading flag, and the waterfall is emptied
        // before it is refilled.
        retryCount = 1;
        refreshTime = config.getRefreshTime();//广告刷新时间的毫秒数
        cancelRequest();
        waterfall.clear();
        // Non-single-source types copy every entry in config order. isFilteredSource always
        // returns false, so none is dropped. Single-source types load only the entry found by
        // findWaterfallBean.
        if (!isFilteredAdType()) {
            for (int i = 0; i < config.getWaterfall().size(); i++) {
                if (!isFilteredSource(config.getWaterfall().get(i).getId())) {
                    Log.i("filterCNSource", "loadCustomEvent:T ");
                    waterfall.add(config.getWaterfall().get(i));
                }
            }
        } else {
            LogUtil.show("tradplus", "position = " + getPosition() + " waterfall = " + config.getWaterfall().get(getPosition()).getName());
            if (!isFilteredSource(findWaterfallBean(config).getId())) {
                waterfall.add(findWaterfallBean(config));
            }
        }
        // An empty waterfall ends the load here as a failure. The loading flag was already cleared
        // above.
        if (waterfall.size() <= 0) {
            notifyLoadFailed(TradPlusErrorCode.NOTHING);
            return;
        }

        Map dataMap;
        // The smaller of cacheNum and the entry count, so cacheNum 3 with 2 entries gives 2.
        loadCount = cacheNum < waterfall.size() ? cacheNum : waterfall.size();
        dataMap = new HashMap<String, String>();
        if (config.getAdcolonyZ() != null) {
            dataMap.put("adcolonyZ", config.getAdcolonyZ());
        }
        // The head entry's config fields are copied into the map first. Fixed keys written after
        // them override any field with the same name.
        if (waterfall != null && waterfall.get(0) != null) {
            if (waterfall.get(0).getConfig() != null) {
                Map<String, Object> map_ad = JSONHelper.beanToMap(waterfall.get(0).getConfig());
                for (String key : map_ad.keySet()) {
                    dataMap.put(key, map_ad.get(key));
                }
            }

            WaterfallBean waterfallBean = waterfall.get(0);
            dataMap.put("auto_play_video", String.valueOf(waterfallBean.getAuto_play_video()));
            dataMap.put("video_mute", String.valueOf(waterfallBean.getVideo_mute()));
            dataMap.put("video_max_time", String.valueOf(waterfallBean.getVideo_max_time()));
            dataMap.put("direction", String.valueOf(waterfallBean.getDirection()));
            dataMap.put("adsource_placement_id", waterfallBean.getAdsource_placement_id());
            dataMap.put("adsource_Id", waterfallBean.getId());

            ConfigResponse.WaterfallBean.ConfigBean configBean = waterfallBean.getConfig();
            if (null != configBean && !TextUtils.isEmpty(configBean.getContent())) {
                ClientMetadata clientMetadata = ClientMetadata.getInstance(context);
                if (configBean.getContent().contains(clientMetadata.getAdvertisingId()) || configBean.getContent().contains(clientMetadata.getAndroidId())) {
                    dataMap.put("html_data", waterfallBean.getConfig().getContent());
                }
            }
        }

        dataMap.put("currencyName", config.getRewardedInfo().getMonetaryName());
        dataMap.put("amount", config.getRewardedInfo().getMonetary() + "");
        if ("banner".equals(config.getAdType()) && refreshTime > 0 ) {
            Log.d("refreshTime", "Load Success refreshTime == " + refreshTime);
            dataMap.put("refreshTime",String.valueOf(refreshTime));
        }
        // Load-start reporting happens only for banner, native and splash units.
        if ("banner".equals(config.getAdType()) || "native".equals(config.getAdType()) || "splash".equals(config.getAdType())) {
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_START, adUnitId);
            SendMessageUtil.getInstance().sendLoadAdStart(context, adUnitId);
        }
        putAdSizeParams(config, waterfall, dataMap);
        Log.i("AdType", " AdType: " + config.getAdType());
        // For native types the checks run in this order: the frequency limit reports ec "4" and
        // FREQUENCY_LIMITED, and a head entry with id "0" reports ec "9" and NOTHING. Only after
        // both pass is ec "1" sent and the adapter started.
        if (AdTypeUtil.isNativeType(config.getAdType()) || AdTypeUtil.isNativeStyleType(config.getAdType())) {
            if (!FrequencyUtils.getInstance().needFrequencyShow(context, adUnitId)) {
                LoadRequest request = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                request.setLuid(adUnitId);
                request.setEc("4");
                PushCenter.getInstance().sendMessageToCenter(context, request);
                if (adView != null) {
                    adView.adFailed(TradPlusErrorCode.FREQUENCY_LIMITED);
                    CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_FREQUENCYLIMIT, adUnitId);
                }
                return;
            }
            if (waterfall.get(0).getId().equals("0")) {
                LoadRequest request = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                request.setLuid(adUnitId);
                request.setEc("9");
                PushCenter.getInstance().sendMessageToCenter(context, request);
                if (adView != null) {
                    adView.adFailed(TradPlusErrorCode.NOTHING);
                    CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_NOTHING, adUnitId);
                }
                return;
            }
            LoadRequest request = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
            request.setLuid(adUnitId);
            request.setEc("1");
            PushCenter.getInstance().sendMessageToCenter(context, request);

            CustomLogUtils.getInstance().log("Native: " + adUnitId, CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
            loadCustomEvent(adView, AdapterClassResolver.resolveAdapterClass(waterfall.get(0).getName(), getNativeAdType()), dataMap);
        } else {
            // For interstitial, interstitial-video and offerwall views, hitting the frequency
            // limit returns without any push message or failure callback. These types also skip
            // the id "0" check.
            if (adView.getAdType().equals("interstitial-video") || adView.getAdType().equals("interstitial") ||
                    adView.getAdType().equals("offerwall")) {
                if (!FrequencyUtils.getInstance().needFrequencyShow(context, adUnitId)) {
                    return;
                }
                CustomLogUtils.getInstance().log(getAdName() + " ", CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
                loadCustomEvent(adView, AdapterClassResolver.resolveAdapterClass(waterfall.get(0).getName(), getFormattedAdType()), dataMap);
                return;
            }
            // Other types, such as banners, report ec "4" and FREQUENCY_LIMITED when the frequency
            // limit blocks them. With a positive interval they post a refresh, so the load is
            // retried after refreshTime.
            if (!FrequencyUtils.getInstance().needFrequencyShow(context, adUnitId)) {
                LoadRequest request = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                request.setLuid(adUnitId);
                request.setEc("4");
                PushCenter.getInstance().sendMessageToCenter(context, request);
                if (adView != null) {
                    adView.adFailed(TradPlusErrorCode.FREQUENCY_LIMITED);
                    CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_FREQUENCYLIMIT, adUnitId);
                }
                if (refreshTime > 0 && adView != null) {
                    Log.d("refreshTime", "frequency limited refresh Time : " + refreshTime);
                    CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.REFRESH_TIME, adView.getAdUnitId() + ",Time:" + refreshTime);
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, refreshTime);
                }
                return;
            }
            if (waterfall.get(0).getId().equals("0")) {
                LoadRequest request = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                request.setLuid(adUnitId);
                request.setEc("9");
                PushCenter.getInstance().sendMessageToCenter(context, request);
                if (adView != null) {
                    adView.adFailed(TradPlusErrorCode.NOTHING);
                    CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_NOTHING, adUnitId);
                }
                return;
            }
            LoadRequest request = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
            request.setLuid(adUnitId);
            request.setEc("1");
            PushCenter.getInstance().sendMessageToCenter(context, request);

            CustomLogUtils.getInstance().log("Banner: " + adUnitId, CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
            // Banners and the other remaining types resolve their adapter from the raw config ad
            // type, without any suffix.
            loadCustomEvent(adView, AdapterClassResolver.resolveAdapterClass(waterfall.get(0).getName(), config.getAdType()), dataMap);
        }

    }

    // Always clears the request state first. The callback is skipped once destroy has cleared
    // adView.
    void notifyLoadFailed(TradPlusErrorCode errorCode) {
        LogUtil.show("Ad failed to load : " + errorCode);
        cancelRequest();

        final TradPlusView currentAdView = getAdView();
        if (currentAdView == null) {
            return;
        }

        currentAdView.adFailed(errorCode);
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    // Also copies this unit's frequency rules from the "frequency" preferences into the shared
    // frequency cache by parsing them and serializing them again. Parse errors are ignored, and
    // the unit id is still set when that happens.
    public void setAdUnitId2(String adUnitId) {
        this.adUnitId = adUnitId;
        try {
            SharedPreferences tpdsp = context.getSharedPreferences("frequency", 0);
            LruCache<String, String> frequencyCache = TradPlus.getFrequencyCache();
            String config = tpdsp.getString(this.adUnitId, "");
            if (config != null && config.length() > 0 && frequencyCache != null) {
                FSFrequency frequency = JSONHelper.parseObject(config, FSFrequency.class);
                frequencyCache.put(this.adUnitId, JSONHelper.toJSON(frequency));
            }
        } catch (Exception e) {

        }

    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public TradPlusView getAdView() {
        return adView;
    }

    public void setCustomKey(String customKey) {
        setCustomData(customKey, null, null);
    }

    // Starts again from the checks in requestAd with the retry count back at 1.
    public void restartLoad() {
        retryCount = 1;
        requestAd();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * 请求广告
     */
    void startLoad() {

        // A second call during a load only logs. The load already running keeps its waterfall and
        // state.
        if (loading) {
            if (!TextUtils.isEmpty(adUnitId))
                LogUtil.show("Already loading an ad for " + adUnitId + ", wait to finish.");
            return;
        }

        loading = true;
        // The view is marked not ready before any network or waterfall work starts.
        adView.setFluteViewReady(false);
        loadFromNetwork();
    }

    public void setAdsourcePlacementId(String adsourcePlacementId) {
        this.adsourcePlacementId = adsourcePlacementId;
    }

    // Clears the loading flag and cancels any request that is still held, then drops the
    // reference.
    void cancelRequest() {
        loading = false;
        if (adRequest != null) {
            if (!adRequest.isCanceled()) {
                adRequest.cancel();
            }
            adRequest = null;
        }
    }

    public String getTag() {
        return tag;
    }

    public Location getLocation() {
        return location;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    // Returns an empty string when no config is held.
    public String getAdType() {
        if (null == config) {
            return "";
        }
        return config.getAdType();
    }

    public String getCustomKey() {
        return customKey;
    }

    public String getCustomValue() {
        return customValue;
    }

    public String getCustomExtra() {
        return customExtra;
    }

    // Banner size comes from the head entry's size info when ad_size is nonzero, and is 320 by 50
    // otherwise. Other formats return the values given to setAdSize. The banner branch reads the
    // config, so a config must be held.
    public int getAdWidth() {
        if (waterfall != null && config.getAdType().equals("banner")) {
            if (waterfall.get(0).getAd_size() != 0) {
                Log.d("tradplus banner", "getWidth()==" + waterfall.get(0).getAd_size_info().getX());
                return waterfall.get(0).getAd_size_info().getX();
            } else {
                return 320;
            }
        } else {
            return adWidth;
        }
    }

    public int getAdHeight() {
        if (waterfall != null && config.getAdType().equals("banner")) {
            if (waterfall.get(0).getAd_size() != 0) {
                Log.d("tradplus banner", "getHeight()==" + waterfall.get(0).getAd_size_info().getY());
                return waterfall.get(0).getAd_size_info().getY();
            } else {
                return 50;
            }
        } else {
            return adHeight;
        }
    }

    public void setAdSize(int width, int height) {
        adWidth = width;
        adHeight = height;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    // Saves the current state before turning refresh off, so resumeRefresh can restore it.
    void pauseRefresh() {
        savedRefreshEnabled = this.refreshEnabled;
        setRefreshEnabled(false);
    }

    void resumeRefresh() {
        setRefreshEnabled(savedRefreshEnabled);
    }

    public FSAdReport getReport() {
        return null;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    // Only the first call has an effect, because of the destroyed flag. It stops refresh, blanks
    // this unit's entry in the frequency cache and drops adView and context. After that,
    // loadFromNetwork reports a destroyed view and the refresh task does nothing.
    void destroy() {
        if (destroyed) {
            return;
        }

        if (adRequest != null) {
            adRequest.cancel();
            adRequest = null;
        }

        setRefreshEnabled(false);
        cancelRefreshTimer();
        try {
            LruCache<String, String> frequencyCache = TradPlus.getFrequencyCache();
            if (frequencyCache != null) {
                frequencyCache.put(adUnitId, "");
            }
        } catch (Exception e) {

        }

        adView = null;
        context = null;

        destroyed = true;
    }

    Integer getIndex() {
        return index;
    }

    // Empty hook. applyConfig calls it before each waterfall load.
    void onShow() {

    }

    void onClick() {

    }

    void onHide() {

    }

}
