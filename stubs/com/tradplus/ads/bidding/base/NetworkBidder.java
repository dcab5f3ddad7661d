// Stand-in for the TradPlus SDK core (not served here): the base of its bidders, which report their
// outcome. The Facebook and AppLovin bid servers are not here: their bids go to
// bid.adnetwork.example/bid/<network> on the app's HTTP client (so the app's server setting points
// them at the stand-in server) and the OpenRTB answer is read back.
package com.tradplus.ads.bidding.base;

import android.content.Context;

import com.tradplus.ads.pushcenter.reqeust.BiddingEndRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Bid;
import app.util.Bidder;
import app.util.BidderRequest;
import app.util.HttpRequests;
import app.util.HttpResponse;

public abstract class NetworkBidder implements BidRequestHolder {
    protected final Context context;
    private final String network;
    private final String bidderName;
    private final boolean rewarded;
    private String placementId;
    protected String requestId;
    private BiddingEndRequest request;

    protected NetworkBidder(Context context, String network, String bidderName, boolean rewarded) {
        this.context = context;
        this.network = network;
        this.bidderName = bidderName;
        this.rewarded = rewarded;
    }

    public void setup(String auctionId, String placementId, String requestId) {
        this.placementId = placementId;
        this.requestId = requestId;
        request = new BiddingEndRequest(context, requestId);
        request.setLuid(auctionId);
    }

    @Override
    public BiddingEndRequest getRequest() {
        return request;
    }

    protected BidderRequest createBidderRequest(final String token) {
        return new BidderRequest(new Bidder() {
            @Override
            public String getName() {
                return bidderName;
            }

            @Override
            public Bid requestBid(String requestId) {
                try {
                    String body = new JSONObject().put("id", requestId).put("placement", placementId)
                            .put("token", token).put("rewarded", rewarded).toString();
                    HttpResponse response = HttpRequests.post("https://bid.adnetwork.example/bid/" + network, 1000, body);
                    if (response == null || response.statusCode != 200) {
                        return null;
                    }
                    JSONObject answer = new JSONObject(response.getBody());
                    JSONObject bid = answer.getJSONArray("seatbid").getJSONObject(0).getJSONArray("bid").getJSONObject(0);
                    return new NetworkBid(bidderName, placementId, bid.getDouble("price") * 100, answer.getString("cur"),
                            bid.getJSONObject("ext").optString("tj_data"));
                } catch (JSONException e) {
                    return null;
                }
            }
        }, requestId);
    }

    private static final class NetworkBid implements Bid {
        private final String bidderName;
        private final String placement;
        private final double priceCents;
        private final String currency;
        private final String data;

        NetworkBid(String bidderName, String placement, double priceCents, String currency, String data) {
            this.bidderName = bidderName;
            this.placement = placement;
            this.priceCents = priceCents;
            this.currency = currency;
            this.data = data;
        }

        @Override
        public double getPriceCents() {
            return priceCents;
        }

        @Override
        public String getPlacementName() {
            return placement;
        }

        @Override
        public String getTjData() {
            return data;
        }

        @Override
        public String getCurrency() {
            return currency;
        }

        @Override
        public String getBidderName() {
            return bidderName;
        }
    }
}
