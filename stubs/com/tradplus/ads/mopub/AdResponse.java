// Stand-in for the TradPlus SDK core (not served here): an ad server's answer: the ad's JSON, how soon to
// ask again and where to ask when this ad fails.
package com.tradplus.ads.mopub;

import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse {
    private final JSONObject answer;

    AdResponse(String body) throws JSONException {
        answer = new JSONObject(body);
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
