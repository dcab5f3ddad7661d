/*
 * Talks to the ad server over HTTP. loadAdConfig fetches the ad config, stores it and tells
 * AdxManager; the load methods post a slot request, filter the bids and wrap them for each ad
 * type. Every request starts from baseParams, built from AdxManager and AdTool at call time.
 * requestAd turns the answer into a non-empty bid list or an error code, and each load method maps
 * that onto its own listener. The splash load also races a main-thread timer against the request.
 * configLoading is shared by every config call, so only one fetch runs at a time.
 */
package com.lannevel.adx.sdk.ad;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.SpHelper;
import com.lannevel.adx.sdk.model.AdItem;
import com.lannevel.adx.sdk.model.DrawAdImpl;
import com.lannevel.adx.sdk.model.FeedAdImpl;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能：拉取广告配置（/us/adx/config），按广告位请求广告（/us/adx/ad）
 */
public class AdxHelper {
    public static final String URL_AD_CONFIG = "http://api.example/us/adx/config";
    public static final String URL_AD_REQUEST = "http://api.example/us/adx/ad";

    /**
     * When true, every request sends dev=1 instead of 0; it is read each time baseParams runs, so
     * a change applies from the next request on.
     */
    public static boolean isDev;
    /**
     * True while a config fetch is in flight; cleared on both success and error.
     */
    private static final AtomicBoolean configLoading = new AtomicBoolean(false);

    public interface ConfigBack {
        void onConfig(boolean success);
    }

    /** Fetches the ad config and saves it for AdxManager; without force a fetch in flight is not repeated. */
    public static void loadAdConfig(final ConfigBack configBack, boolean force) {
        // Without force, compareAndSet both checks and claims the flag, so a call made while a
        // fetch is running returns here. With force, the && short-circuits and compareAndSet never
        // runs.
        if (!force && !configLoading.compareAndSet(false, true)) {
            return;
        }
        // Needed for the force path, where compareAndSet was skipped; on the other path the flag
        // is already true.
        configLoading.set(true);
        RetrofitHttpManager.post(URL_AD_CONFIG).params(baseParams()).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared before parsing, so a bad body cannot leave the flag stuck and block
                // later fetches.
                configLoading.set(false);
                boolean ok = false;
                try {
                    // Only a JSON body with code 1 counts as success; a parse failure leaves ok
                    // false.
                    ok = new JSONObject(result).optInt("code") == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ok) {
                    // The config is stored first and AdxManager is told after; a rejected or
                    // failed fetch leaves the stored value untouched.
                    SpHelper.setString(AdTool.getAdTool().getContext(), "ad_config", result);
                    AdxManager.get().updateConfig();
                }
                // The tracker gets 1 or -1 together with the raw body.
                LiquidAdTracker.config(ok ? 1 : -1, result);
                if (configBack != null) {
                    configBack.onConfig(ok);
                }
            }

            @Override
            public void onError(ApiException e) {
                configLoading.set(false);
                LiquidAdTracker.config(-1, e.getMessage());
                if (configBack != null) {
                    configBack.onConfig(false);
                }
            }
        });
    }

    /**
     * A fresh map on every call, so requestAd can add slot keys without touching other requests.
     * The channel and user info are turned into strings with String.valueOf.
     */
    private static Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("version", AdxManager.get().getVersionName());
        params.put("channel", String.valueOf(AdTool.getAdTool().getChannel()));
        params.put("user_info", String.valueOf(AdxManager.get().getUserInfo()));
        params.put("dev", isDev ? "1" : "0");
        return params;
    }

    /**
     * requestAd's result: onBids is called only with a non-empty list, and every other outcome
     * goes to onError.
     */
    private interface BidsCallback {
        void onBids(List<AdItem.Bid> bids);

        void onError(int code, String message);
    }

    /** Asks the ad server for the slot's ads; only bids that carry a native ad or name an SDK source are kept. */
    private static void requestAd(LiquidAdSlot slot, String type, final BidsCallback callback) {
        Map<String, String> params = baseParams();
        params.put("slot_id", String.valueOf(slot.getSlotId()));
        params.put("ad_type", type);
        // app_info and web_info are sent only when the slot has them.
        if (slot.getAppInfo() != null) {
            params.put("app_info", slot.getAppInfo());
        }
        if (slot.getWebInfo() != null) {
            params.put("web_info", slot.getWebInfo());
        }
        RetrofitHttpManager.post(URL_AD_REQUEST).params(params).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                AdItem item = null;
                try {
                    // A body that is not valid JSON leaves item null, which ends as the 60001
                    // no-ad error instead of an exception.
                    item = AdItem.fromJson(new JSONObject(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<AdItem.Bid> bids = new ArrayList<>();
                if (item != null && item.getBid() != null) {
                    for (AdItem.Bid bid : item.getBid()) {
                        // Example: of three bids, one with native assets, one with ad_system
                        // "__sdk__xx" and one with neither, the first two are kept.
                        if (bid != null && (AdUtils.isVaild(bid) || AdUtils.isSdkAd(bid))) {
                            bids.add(bid);
                        }
                    }
                }
                if (bids.isEmpty()) {
                    // 60001 means nothing usable came back; 60000, below, carries the HTTP error
                    // message when the request itself failed.
                    callback.onError(60001, "无广告返回");
                } else {
                    callback.onBids(bids);
                }
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(60000, e.getMessage());
            }
        });
    }

    public static void loadFeedAd(LiquidAdSlot slot, AdConfig config, final LiquidFeedAd.FeedAdListener listener) {
        requestAd(slot, "feed", new BidsCallback() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                List<LiquidFeedAd> ads = new ArrayList<>();
                // Each kept bid becomes its own FeedAdImpl, in the order the server sent them.
                for (AdItem.Bid bid : bids) {
                    ads.add(new FeedAdImpl(bid));
                }
                listener.onLoad(ads);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public static void loadDrawVideoAd(LiquidAdSlot slot, AdConfig config, final LiquidDrawVideoAd.DrawVideoAdListener listener) {
        requestAd(slot, "draw", new BidsCallback() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                List<LiquidDrawVideoAd> ads = new ArrayList<>();
                // One DrawAdImpl per kept bid, in the server's order.
                for (AdItem.Bid bid : bids) {
                    ads.add(new DrawAdImpl(bid));
                }
                listener.onLoad(ads);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public static void loadRewardVideoAd(LiquidAdSlot slot, AdConfig config, final LiquidRewardVideoAd.RewardVideoAdListener listener) {
        requestAd(slot, "reward", new BidsCallback() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                // All bids go into a single RewardVideoAdImpl instead of one ad per bid.
                listener.onLoad(new RewardVideoAdImpl(bids));
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /** Loads a splash ad; when no answer comes within wait ms the listener hears onTimeout instead. */
    public static void loadSplashAd(LiquidAdSlot slot, AdConfig config, final LiquidSplashAd.SplashAdListener listener, long wait) {
        // Whichever of the timer, the load or the error claims done first is the only callback the
        // listener gets. Example: with wait 3000 and an answer after 4000 ms, only onTimeout is
        // delivered.
        final AtomicBoolean done = new AtomicBoolean(false);
        // The timer runs on the main looper and is posted before the request, so wait counts from
        // this call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (done.compareAndSet(false, true)) {
                    listener.onTimeout();
                }
            }
        }, wait);
        requestAd(slot, "splash", new BidsCallback() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                if (done.compareAndSet(false, true)) {
                    // The listener gets an empty LiquidSplashAd; the bids themselves are not
                    // passed on.
                    listener.onLoad(new LiquidSplashAd() {
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                if (done.compareAndSet(false, true)) {
                    listener.onError(code, message);
                }
            }
        });
    }

    /** A reward answer names the SDK sources that play the video; they are its backup list. */
    static final class RewardVideoAdImpl implements LiquidRewardVideoAd {
        /**
         * Never empty, since it is built only from requestAd's onBids; that is why the getters can
         * read index 0.
         */
        private final List<AdItem.Bid> bids;

        RewardVideoAdImpl(List<AdItem.Bid> bids) {
            this.bids = bids;
        }

        @Override
        public List<String> getAdxBackupList() {
            // Only SDK placeholder bids add to the list, each by its full ad_system value with the
            // "__sdk__" prefix, in bid order.
            List<String> list = new ArrayList<>();
            for (AdItem.Bid bid : bids) {
                if (AdUtils.isSdkAd(bid)) {
                    list.add(bid.getAdSystem());
                }
            }
            return list;
        }

        @Override
        public String getPayload() {
            // Payload, uuid and extra info all come from the first bid only.
            return bids.get(0).getAdSystem();
        }

        @Override
        public String getUuid() {
            return bids.get(0).getUuid();
        }

        @Override
        public String getExtraInfo() {
            return bids.get(0).getExtraInfo();
        }
    }
}
