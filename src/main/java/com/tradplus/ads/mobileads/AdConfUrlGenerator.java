/*
 * Builds the request URL for the "/api/v1_2/adconf" endpoint, tagged with API version 1.2 and
 * client metadata, and changes how the URL base is chosen; the useCache flag is only stored.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;

import com.tradplus.ads.common.ClientMetadata;
import com.tradplus.ads.common.FSAdUrlGenerator;
import com.tradplus.ads.network.Networking;

public class AdConfUrlGenerator extends FSAdUrlGenerator {
    private final boolean useCache;

    public AdConfUrlGenerator(Context context, final boolean useCache) {
        super(context);
        this.useCache = useCache;
    }

    @Override
    public String generateUrlString(String serverHostname) {
        initUrlString(serverHostname, "/api/v1_2/adconf");
        setApiVersion("1.2");
        appendClientMetadata(ClientMetadata.getInstance(mContext));
        return getFinalUrlString();
    }

    @Override
    public void initUrlString(String serverHostname, String handlerType) {
        // A non-empty configured server string becomes the whole base, so both serverHostname and
        // handlerType are ignored; otherwise the base is the scheme, "://", the host and the
        // endpoint path.
        if (TradPlus.getConfig_server() != null && TradPlus.getConfig_server().length() > 0){
        this.mStringBuilder = new StringBuilder(TradPlus.getConfig_server());
        }else{
            this.mStringBuilder = (new StringBuilder(Networking.getScheme())).append("://").append(serverHostname).append(handlerType);
        }
        // Resetting this flag makes the next appended parameter count as the first one in the
        // query.
        this.mFirstParam = true;
    }

}
