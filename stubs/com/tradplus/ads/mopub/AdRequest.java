// Stand-in for the TradPlus SDK core (not served here): a request to its ad server for one ad.
package com.tradplus.ads.mopub;

import android.content.Context;

import com.tradplus.ads.common.AdFormat;
import com.tradplus.ads.volley.Request;
import com.tradplus.ads.volley.VolleyError;

public class AdRequest extends Request {
    private final ResponseListener listener;
    private final String adUnitId;

    public interface ResponseListener {
        void onAdResponse(AdResponse response);

        void onErrorResponse(VolleyError error);
    }

    public AdRequest(String url, AdFormat format, String adUnitId, Context context, ResponseListener listener) {
        super(url);
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    @Override
    protected void deliverResponse(String body) throws Exception {
        AdResponse response = new AdResponse(body);
        AdResponse.keep(adUnitId, response);
        listener.onAdResponse(response);
    }

    @Override
    protected void deliverError(VolleyError error) {
        listener.onErrorResponse(error);
    }
}
