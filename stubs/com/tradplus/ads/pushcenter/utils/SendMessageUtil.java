// Stand-in for the TradPlus SDK core (not served here): the start and end events of a load, reported through PushCenter.
package com.tradplus.ads.pushcenter.utils;

import android.content.Context;

import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.tradplus.ads.pushcenter.reqeust.LoadRequest;

public final class SendMessageUtil {
    private static final SendMessageUtil instance = new SendMessageUtil();

    public static SendMessageUtil getInstance() {
        return instance;
    }

    public void sendLoadAdStart(Context context, String unitId) {
        LoadRequest request = new LoadRequest(context, "load_ad_start");
        request.setLuid(unitId);
        PushCenter.getInstance().sendMessageToCenter(context, request);
    }

    public void sendLoadAdNetworkStart(Context context, String unitId, String as, String asu, int apid) {
        LoadNetworkRequest request = new LoadNetworkRequest(context, "load_network_ad_start");
        request.setLuid(unitId);
        request.setAs(as);
        request.setAsu(asu);
        request.setApid(apid);
        PushCenter.getInstance().sendMessageToCenter(context, request);
    }

    public void sendLoadAdconfStart(Context context, String unitId, boolean preload) {
        LoadRequest request = new LoadRequest(context, preload ? "preload_adconf_start" : "load_adconf_start");
        request.setLuid(unitId);
        PushCenter.getInstance().sendMessageToCenter(context, request);
    }

    public void sendBiddingStart(Context context, String auctionId, String requestId, String adSource) {
        LoadNetworkRequest request = new LoadNetworkRequest(context, "bidding_start " + requestId);
        request.setLuid(auctionId);
        request.setAsu(adSource);
        PushCenter.getInstance().sendMessageToCenter(context, request);
    }

    public void sendLoadAdFailed(Context context, String unitId) {
        LoadRequest request = new LoadRequest(context, "load_ad_failed");
        request.setLuid(unitId);
        PushCenter.getInstance().sendMessageToCenter(context, request);
    }

    public void sendAllLoadNetworkAdEnd(Context context, String unitId, String ec) {
        LoadRequest request = new LoadRequest(context, "all_load_network_ad_end");
        request.setLuid(unitId);
        request.setEc(ec);
        PushCenter.getInstance().sendMessageToCenter(context, request);
    }
}
