// Stand-in for the TradPlus SDK core (not served here): reports the show of a pool's ad.
package com.tradplus.ads.mobileads.interstitial.show;

import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadRequest;

public class InterstitialShowTracker {
    public void track(TradPlusInterstitial interstitial) {
        LoadRequest request = new LoadRequest(interstitial.getInterstitialView().getContext(), "show_ad");
        request.setLuid(interstitial.getAdUnitId());
        PushCenter.getInstance().sendMessageToCenter(interstitial.getInterstitialView().getContext(), request);
    }
}
