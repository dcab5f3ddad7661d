// Stand-in for the TradPlus SDK core (not served here): an ad unit's full-screen ads. It fetches
// the unit's config and hands it to the bundled InterstitialPool, which runs the bidding round
// (the bundled BidAuction) where the waterfall asks for one and loads a slot per source; show()
// shows the pool's first ready ad, and a closed ad's slot is loaded again.
package com.tradplus.ads.mobileads;

import android.app.Activity;

import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.interstitial.pool.InterstitialPool;
import com.tradplus.ads.mobileads.util.ConfigLoader;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;
import com.tradplus.ads.network.OnConfigListener;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.volley.VolleyError;

public class TradPlusInterstitialExt extends TradPlusInterstitial {
    private final Activity activity;
    private final InterstitialPool pool;
    private ConfigResponse config;
    private InterstitialAdListener listener;
    private CanLoadListener canLoadListener;

    public TradPlusInterstitialExt(Activity activity, String adUnitId, boolean autoLoad) {
        super(activity, adUnitId);
        this.activity = activity;
        pool = new InterstitialPool(activity, adUnitId, () -> {
            if (canLoadListener != null) {
                canLoadListener.canLoad();
            }
            pool().startBidding(config);
        });
        pool.setLoadActionListener(code -> LogUtil.ownShow("load action " + code + " unitid = " + adUnitId));
        pool.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(TradPlusInterstitial interstitial) {
                pool.checkLoadStatus(config);
                if (listener != null) {
                    listener.onInterstitialLoaded(interstitial);
                }
            }

            @Override
            public void onInterstitialLoad(TradPlusInterstitial interstitial) {
                if (listener != null) {
                    listener.onInterstitialLoad(interstitial);
                }
            }

            @Override
            public void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode) {
                pool.updateSlotStatus(interstitial, -1);
                pool.checkLoadStatus(config);
                if (listener != null) {
                    listener.onInterstitialFailed(interstitial, errorCode);
                }
            }

            @Override
            public void onInterstitialShown(TradPlusInterstitial interstitial) {
                if (listener != null) {
                    listener.onInterstitialShown(interstitial);
                }
            }

            @Override
            public void onInterstitialClicked(TradPlusInterstitial interstitial) {
                if (listener != null) {
                    listener.onInterstitialClicked(interstitial);
                }
            }

            @Override
            public void onInterstitialDismissed(TradPlusInterstitial interstitial) {
                if (listener != null) {
                    listener.onInterstitialDismissed(interstitial);
                }
                pool.startBidding(config);
            }

            @Override
            public void onInterstitialRewarded(TradPlusInterstitial interstitial, String currency, int amount) {
                if (listener != null) {
                    listener.onInterstitialRewarded(interstitial, currency, amount);
                }
            }
        });
        if (autoLoad) {
            load();
        }
    }

    private InterstitialPool pool() {
        return pool;
    }

    public void initUnitId() {
    }

    public void setCanLoadListener(CanLoadListener listener) {
        this.canLoadListener = listener;
    }

    public void setOnAllInterstatitialLoadedStatusListener(OnAllInterstatitialLoadedStatusListener listener) {
        pool.setAllLoadedListener(listener);
    }

    @Override
    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.listener = interstitialAdListener;
    }

    /** Fetches the unit's config the first time, then loads the slots that have no ready ad. */
    @Override
    public void load() {
        if (config != null) {
            pool.startBidding(config);
            return;
        }
        ConfigLoader loader = new ConfigLoader(activity, getAdUnitId());
        loader.setOnConfigListener(new OnConfigListener() {
            @Override
            public void onSuccess(ConfigResponse response) {
                if (response.getStatus() != 0) {
                    return;
                }
                config = response;
                pool.load(response);
            }

            @Override
            public void onFailed(VolleyError error) {
                if (listener != null) {
                    listener.onInterstitialFailed(TradPlusInterstitialExt.this, TradPlusErrorCode.NO_CONFIG);
                }
            }
        });
        loader.requestConfig(true);
    }

    @Override
    public boolean isReady() {
        return pool.getReadyAdInOrder() != null;
    }

    @Override
    public boolean show() {
        TradPlusInterstitial ad = pool.getReadyAd();
        return ad != null && ad.show();
    }

    @Override
    public void onDestroy() {
        pool.dismissShowingOnDestroy();
    }
}
