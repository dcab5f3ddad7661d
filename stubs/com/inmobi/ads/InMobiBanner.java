// Stand-in for the InMobi SDK (not served here): no ad work; a load fills the banner at once and tells the listener.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

import standin.AdNetworks;

public class InMobiBanner extends FrameLayout {
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    /**
     * Size and refresh settings are ignored in this stub, unlike the InMobi SDK, where they set
     * the banner's size and its auto-refresh.
     */
    public void setBannerSize(int width, int height) {
    }

    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("inmobi")) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("No fill"));
                } else {
                    listener.onAdLoadSucceeded(InMobiBanner.this);
                }
            }
        });
    }
}
