// Stand-in for the TradPlus SDK core (not served here): no ad work; loads answer loaded (or failed when the test marks "tradplus" as failing), shows answer shown, rewarded and dismissed.
package com.tradplus.ads.mobileads;

import android.app.Activity;

import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

public class TradPlusInterstitialExt extends TradPlusInterstitial {
    private CanLoadListener canLoadListener;
    private OnAllInterstatitialLoadedStatusListener statusListener;

    public TradPlusInterstitialExt(Activity activity, String adUnitId, boolean autoLoad) {
        super(activity, adUnitId);
        if (autoLoad) {
            load();
        }
    }

    public void initUnitId() {
    }

    public void setCanLoadListener(CanLoadListener listener) {
        this.canLoadListener = listener;
    }

    public void setOnAllInterstatitialLoadedStatusListener(OnAllInterstatitialLoadedStatusListener listener) {
        this.statusListener = listener;
    }

    @Override
    void onLoaded(boolean success) {
        super.onLoaded(success);
        if (statusListener != null) {
            statusListener.onLoadStatus(success, getAdUnitId());
        }
    }
}
