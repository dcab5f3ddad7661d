// Stand-in for the TradPlus SDK core (not served here): the URL of an ad request.
package com.tradplus.ads.mopub;

import android.content.Context;

import com.tradplus.ads.common.ClientMetadata;
import com.tradplus.ads.common.FSAdUrlGenerator;

public class AdUrlBuilder extends FSAdUrlGenerator {
    private int requestIndex;

    public AdUrlBuilder(Context context) {
        super(context);
    }

    @Override
    public AdUrlBuilder withAdUnitId(String adUnitId) {
        super.withAdUnitId(adUnitId);
        return this;
    }

    public AdUrlBuilder withRequestParams(AdRequestParams params) {
        return this;
    }

    public void setRequestIndex(int index) {
        requestIndex = index;
    }

    @Override
    public String generateUrlString(String serverHostname) {
        initUrlString(serverHostname, "/m/ad");
        addParam("index", String.valueOf(requestIndex));
        appendClientMetadata(ClientMetadata.getInstance(mContext));
        return getFinalUrlString();
    }
}
