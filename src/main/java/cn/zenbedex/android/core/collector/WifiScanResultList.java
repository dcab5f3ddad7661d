/*
 * Gathers access points as JSON objects in insertion order and serializes them together as one
 * JSON array string.
 */
package cn.zenbedex.android.core.collector;

import org.json.JSONArray;

/**
 * 附近的WiFi列表, 每个热点一行
 */
public class WifiScanResultList extends Payload {
    private final JSONArray items = new JSONArray();

    public void add(String bssid, String ssid, int level) {
        // The argument order differs: add takes bssid before ssid, while RecordEntry takes ssid
        // before bssid.
        items.put(new RecordEntry(this, ssid, bssid, level).toJson());
    }

    @Override
    public String toJson() {
        return items.toString();
    }

    // The decoder of this class's hidden strings is not in the checkout: the input comes back as it is.
    public static String unmaskString(String masked, int salt) {
        return masked;
    }
}
