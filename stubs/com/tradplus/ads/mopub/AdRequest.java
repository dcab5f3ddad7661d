// Stand-in for the TradPlus SDK core (not served here): a request to its ad server for one ad.
package com.tradplus.ads.mopub;

import android.content.Context;

import com.tradplus.ads.common.AdFormat;
import com.tradplus.ads.volley.Request;
import com.tradplus.ads.volley.VolleyError;

public class AdRequest extends Request {
    private final ResponseListener listener;

    public interface ResponseListener {
        void onAdResponse(AdResponse response);

        void onErrorResponse(VolleyError error);
    }

    public AdRequest(String url, AdFormat format, String adUnitId, Context context, ResponseListener listener) {
        super(url);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(String body) throws Exception {
        listener.onAdResponse(new AdResponse(body));
    }

    @Override
    protected void deliverError(VolleyError error) {
        listener.onErrorResponse(error);
    }
}
