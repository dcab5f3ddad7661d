// Stand-in for the TradPlus SDK core (not served here): the answer to a config request.
package com.tradplus.ads.network;

import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.volley.VolleyError;

public interface OnConfigListener {
    void onSuccess(ConfigResponse response);

    void onFailed(VolleyError error);
}
