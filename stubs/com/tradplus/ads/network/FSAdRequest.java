// Stand-in for the TradPlus SDK core (not served here): a config request of the native ads; the answer goes to its listener.
package com.tradplus.ads.network;

import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.volley.Request;
import com.tradplus.ads.volley.VolleyError;

public class FSAdRequest extends Request {
    private final Listener listener;

    public interface Listener {
        void onSuccess(ConfigResponse response);

        void onErrorResponse(VolleyError error);
    }

    public FSAdRequest(String url, Listener listener) {
        super(url);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(String body) {
        listener.onSuccess(JSONHelper.parseObject(body, ConfigResponse.class));
    }

    @Override
    protected void deliverError(VolleyError error) {
        listener.onErrorResponse(error);
    }
}
