// Stand-in for the TradPlus SDK core (not served here): no ad work; loads answer loaded (or failed when the test marks "tradplus" as failing), shows answer shown, rewarded and dismissed.
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.AdNetworks;

public class TradPlusView extends FrameLayout {
    private String adUnitId;
    private FSAdViewListener listener;
    private String loadTime = "";

    public interface FSAdViewListener {
        void onAdViewLoaded(TradPlusView view);

        void onAdViewFailed(TradPlusView view, TradPlusErrorCode errorCode);

        void onAdViewClicked(TradPlusView view);

        void onAdViewExpanded(TradPlusView view);

        void onAdViewCollapsed(TradPlusView view);

        void onAdsSourceLoaded(Object source);
    }

    public TradPlusView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdViewListener(FSAdViewListener adViewListener) {
        this.listener = adViewListener;
    }

    public void loadAd() {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("tradplus")) {
                    listener.onAdViewFailed(TradPlusView.this, TradPlusErrorCode.NETWORK_NO_FILL);
                    return;
                }
                loadTime = String.valueOf(System.currentTimeMillis());
                TextView banner = new TextView(getContext());
                banner.setText("Banner " + adUnitId);
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(0xFF455A64);
                banner.setGravity(Gravity.CENTER);
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
                listener.onAdsSourceLoaded("standin");
                listener.onAdViewLoaded(TradPlusView.this);
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }

    public String getAdSourcePlacementId() {
        return adUnitId;
    }

    public String getChannelName() {
        return "standin";
    }

    public String getLoadTime() {
        return loadTime;
    }

    public String getKeywords() {
        return "";
    }
}
