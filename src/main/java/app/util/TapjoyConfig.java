/*
 * Chooses the Tapjoy bid URL: a built-in default, replaced by tapjoy.bid_url from a JSON
 * configuration string when that key is present.
 */
package app.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class TapjoyConfig {
    String bidUrl;

    public TapjoyConfig(String config) {
        bidUrl = "https://bid.tapjoy.com/facebook/request";

        // A null or empty config keeps the default. Malformed JSON is logged and also keeps it.
        if(TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject configObj = new JSONObject(config);
            JSONObject tapjoyObj = configObj.optJSONObject("tapjoy");

            if(tapjoyObj != null && tapjoyObj.has("bid_url")) {
                bidUrl = tapjoyObj.getString("bid_url");
            }
        } catch(JSONException e) {
            SdkLog.error("TapjoyConfig", "Failed to parse configuration.", e);
        }
    }
}
