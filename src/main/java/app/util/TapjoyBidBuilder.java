/*
 * Turns an HTTP response into a TapjoyBid and logs the status and elapsed time. It returns null
 * when the response is null or its body is null or empty.
 */
package app.util;

import android.util.Log;

import com.facebook.biddingkit.http.util.HttpStatusCode;

final class TapjoyBidBuilder {
    // Bid builder for Tapjoy
    protected static Bid parseBidResponse(HttpResponse response, long expirationCheck, String placementName) {
        if (response == null) {
            Log.d("TapjoyBidBuilder", "Got empty bid response");
            return null;
        }

        String statusMsg = "Bid request for Tapjoy finished. HTTP status: " + response.statusCode + ". ";
        // expirationCheck is the time in milliseconds when the request started, so this is the
        // round-trip duration.
        String timeMsg = "Time taken: " + (System.currentTimeMillis() - expirationCheck) + "ms";

        Log.d("TapjoyBidBuilder", statusMsg + timeMsg);

        String responseBody = response.getBody();
        Bid bid;

        if (responseBody == null || responseBody.isEmpty()) {
            // For a missing body, the error message tied to the HTTP status code is logged as a
            // warning.
            SdkLog.warn("TapjoyBidBuilder", HttpStatusCode.getValue(response.statusCode).getErrorMessage());
            bid = null;
        } else {
            Log.d("TapjoyBidBuilder", "Bid response from Tapjoy: " + responseBody);
            bid = new TapjoyBid(response, placementName);
        }

        return bid;
    }
}
