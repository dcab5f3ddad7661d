/*
 * Builds the JSON body of a Tapjoy bid request from BidRequestParams. The body holds the request
 * id, one impression shaped by the ad format, and app details with the SDK key, placement and
 * token. It also carries device details, a COPPA flag, the first-price auction type and a test
 * flag. The app package, advertising id and tracking setting come from the shared SdkContext. A
 * JSON failure is logged, and the fields added before it are still serialized and returned.
 */
package app.util;

import android.os.Build;
import android.util.Log;

import com.facebook.biddingkit.gen.FBAdBidAuctionType;
import com.facebook.biddingkit.gen.TapjoyAdFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TapjoyBidPayloadBuilder {

    /**
     * When true, the bundle, advertising id, make, model and OS version are sent as empty strings.
     * The os name and lmt are still sent.
     */
    private static boolean omitDeviceInfo = false;

    protected static String buildPayload(TapjoyBidder.BidRequestParams params) {
        JSONObject bidRequestObj = new JSONObject();

        // Only JSONException is caught. Other runtime errors, such as a null ad format, reach the
        // caller.
        try {
            // The id of the request determined by the SDK which gets passed to Tapjoy
            bidRequestObj.put("id", params.requestId);

            // Impression used to customize the Ad Format receieved including the SDK packaging
            TapjoyAdFormat adFormat = params.adFormat;

            // The impression holds an object keyed by the format's own label. Its ext carries the
            // rewarded and isSkippable booleans.
            JSONArray impressionsArr = new JSONArray().put(
                    // Create impression object
                    new JSONObject()
                            .put("id", "Tapjoy Ad Impression")
                            .put("displaymanager", "facebook")
                            .put(
                                 //Customize Ad Format
                                    adFormat.getFormatLabel(),
                                    new JSONObject()
                                            .put(
                                                "ext",
                                                new JSONObject()
                                                    .put("rewarded", adFormat.isRewarded())
                                                    .put("isSkippable", adFormat.isSkippable())
                                    )
                            )
            );

            bidRequestObj.put("imp", impressionsArr);

            // Details for the app
            JSONObject appObj = new JSONObject()
                    .put("bundle",
                            omitDeviceInfo
                                    ? ""
                                    : SdkContext.getContext().getPackageName()
                    )
                    .put(
                            "ext",
                            new JSONObject()
                                    .put("sdk_key", params.sdkKey)
                                    .put("placement_name", params.placementName)
                                    .put("token", params.token)
                    );
            bidRequestObj.put("app", appObj);

            // Details about the device this is running on
            JSONObject deviceObj = new JSONObject()
                    .put("ifa", omitDeviceInfo
                            ? ""
                            : AdDeviceUtils.getAdvertisingId(SdkContext.getContext())
                    )
                    .put("lmt",
                            (params.limitAdTracking
                                    || AdDeviceUtils.isLimitAdTrackingEnabled(SdkContext.getContext())
                                    ? 1
                                    : 0
                            ) == 1 ? 1: 0
                    )
                    .put("make",
                            omitDeviceInfo
                                    ? ""
                                    : Build.MANUFACTURER
                    )
                    .put("model",
                            omitDeviceInfo
                                    ? ""
                                    : Build.MODEL
                    )
                    .put("os", "Android")
                    .put("osv",
                            omitDeviceInfo
                                    ? ""
                                    : Build.VERSION.RELEASE
                    );
            // lmt is 1 if the caller's limitAdTracking or the device's limit-ad-tracking setting
            // is on, and 0 otherwise. The trailing comparison with 1 leaves that value unchanged.
            bidRequestObj.put("device", deviceObj);

            //Details about bid regulations
            JSONObject regsObj = new JSONObject()
                    .put("coppa", params.coppa ? 1 : 0);
            // COPPA is sent as 1 or 0, in the same way as the test flag below.
            bidRequestObj.put("regs", regsObj);

            // Details about how a deal clears
            bidRequestObj.put("at", FBAdBidAuctionType.FIRST_PRICE.getValue());

            // Whether this is a test bid request
            bidRequestObj.put("test", params.test ? 1 : 0);
        } catch(JSONException e) {
            SdkLog.error("TapjoyBidderPayloadBuilder", "Creating Tapjoy Bidder Payload failed", e);
        }

        // Serialization runs even after a JSONException, so the payload may lack later fields. The
        // whole payload, identifiers included, is written to the debug log.
        String payload = bidRequestObj.toString();
        Log.d("TapjoyBidderPayloadBuilder", "Bid request for Tapjoy: " + payload);

        return payload;
    }

}
