// Stand-in for the TGSDK ad SDK core (not served here). A tracking request that waits in the counter queue until it can be sent.
package com.ixderia.sgsdk.tgsdklib.request;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterRequest {
    public final String url;
    public final JSONObject params;
    /** Only persistent requests are kept in the queue. */
    public boolean persistent;
    public long queueId;

    public CounterRequest(String url, JSONObject params, boolean persistent) {
        this.url = url;
        this.params = params;
        this.persistent = persistent;
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("url", url).put("params", params).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static CounterRequest fromJsonString(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new CounterRequest(object.getString("url"), object.optJSONObject("params"), false);
    }
}
