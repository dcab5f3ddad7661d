// Stand-in for the ad networks' bid servers (part of StandInServer): Tapjoy's bid path and the
// Facebook and AppLovin ones the TradPlus bidder stand-ins use. Each answers an OpenRTB bid at
// the network's price (in dollars), which a test may change.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BidServer {
    /** The price each network bids, in dollars. */
    public static final Map<String, Double> prices = new ConcurrentHashMap<>();

    static {
        resetPrices();
    }

    private BidServer() {
    }

    public static void resetPrices() {
        prices.put("tapjoy", 2.5);
        prices.put("facebook", 1.2);
        prices.put("applovin", 0.8);
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/facebook/request", request -> bid("tapjoy", request));
        routes.put("/bid/facebook", request -> bid("facebook", request));
        routes.put("/bid/applovin", request -> bid("applovin", request));
    }

    private static JSONObject bid(String network, StandInServer.Request request) throws JSONException {
        String id = request.json == null ? "" : request.json.optString("id");
        // The bid holds only price and ext, unlike an OpenRTB bid, which also carries its own id
        // and the impid of the impression it answers.
        JSONObject bid = new JSONObject().put("price", prices.get(network))
                .put("ext", new JSONObject().put("tj_data", network + "-" + id));
        return new JSONObject().put("id", id).put("cur", "USD")
                .put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid))));
    }
}
