/*
 * Reads a bid from an OpenRTB-style JSON response. The first bid in the first seatbid supplies the
 * tj_data string and a price in dollars, which is stored in cents. The top-level cur field gives
 * the currency.
 */
package app.util;

import org.json.JSONObject;

final class TapjoyBid implements Bid {
    private double priceCents;
    private String tjData = "";
    private String placementName = "";
    private String currency = "";

    protected TapjoyBid(HttpResponse response, String name) {
        // If the body is not JSON or a field is missing, the error is logged and the fields not
        // yet reached keep their defaults of zero and empty strings. The placement name is set
        // last, so any parse failure leaves it empty.
        try {
            JSONObject responseJson = new JSONObject(response.getBody());
            JSONObject seatbidObj = responseJson.getJSONArray("seatbid").getJSONObject(0);
            JSONObject bidObj = seatbidObj.getJSONArray("bid").getJSONObject(0);

            tjData = bidObj.getJSONObject("ext").getString("tj_data");

            double priceDollars = bidObj.getDouble("price");
            // For example, a price of 1.25 becomes 125.0 cents.
            priceCents = priceDollars * 100;

            currency = responseJson.getString("cur");
            placementName = name;
        } catch (Exception e) {
            SdkLog.error("TapjoyBid", "Failed to parse response body", e);
        }
    }

    @Override
    public final double getPriceCents() {
        return priceCents;
    }

    @Override
    public final String getPlacementName() {
        return placementName;
    }

    @Override
    public final String getTjData() {
        return tjData;
    }

    @Override
    public final String getCurrency() {
        return currency;
    }

    @Override
    public final String getBidderName() {
        return "TAPJOY_BIDDER";
    }
}
