// Stand-in for the TradPlus SDK core (not served here): an ad server's answer: the ad's JSON, how soon to
// ask again, where to ask when this ad fails, and the template its parts are laid out by.
package com.tradplus.ads.mopub;

import com.tradplus.ads.mobileads.TradPlusAdPosition;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdResponse {
    /** The last answer of each ad unit, where the unit's container finds its template. */
    private static final Map<String, AdResponse> latest = new HashMap<>();
    private final JSONObject answer;

    AdResponse(String body) throws JSONException {
        answer = new JSONObject(body);
    }

    static synchronized void keep(String adUnitId, AdResponse response) {
        latest.put(adUnitId, response);
    }

    static synchronized AdResponse latest(String adUnitId) {
        return latest.get(adUnitId);
    }

    /** The ad's template, as the SDK hands it to NativeAdController.applyAdPositions, or null. */
    Map<String, TradPlusAdPosition> getAdPositions() {
        JSONObject parts = answer.optJSONObject("positions");
        if (parts == null) {
            return null;
        }
        TradPlusAdPosition template = new TradPlusAdPosition();
        for (Iterator<String> names = parts.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject part = parts.optJSONObject(name);
            TradPlusAdPosition.Position position = template.new Position();
            position.name = name;
            position.x = (float) part.optDouble("x");
            position.y = (float) part.optDouble("y");
            position.width = (float) part.optDouble("width");
            position.heigth = (float) part.optDouble("heigth");
            position.textSize = (float) part.optDouble("textSize");
            position.color = part.optString("color", null);
            position.bgColor = part.optString("bgColor", null);
            position.scale = part.optDouble("scale");
            position.hasRight = part.optBoolean("hasRight");
            position.index_x = part.optInt("index_x");
            position.index_y = part.optInt("index_y");
            template.getPositions().put(name, position);
        }
        Map<String, TradPlusAdPosition> map = new HashMap<>();
        map.put("audience-network", template);
        return map;
    }

    int getWidth() {
        return answer.optInt("width");
    }

    int getHeight() {
        return answer.optInt("height");
    }

    public JSONObject getJsonBody() throws JSONException {
        return answer.getJSONObject("ad");
    }

    public Integer getRefreshTimeMillis() {
        return answer.has("refresh_time") ? answer.optInt("refresh_time") : null;
    }

    public Integer getRefreshTimeOverride() {
        return answer.has("refresh_override") ? answer.optInt("refresh_override") : null;
    }

    public String getFailoverUrl() {
        return answer.optString("failover_url");
    }
}
