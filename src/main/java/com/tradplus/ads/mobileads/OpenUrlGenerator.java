/*
 * Builds the request URL for the "/api/v1_2/open" endpoint from the given host, tagged with API
 * version 1.2 and client metadata, using the inherited base construction.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;

import com.tradplus.ads.common.ClientMetadata;
import com.tradplus.ads.common.FSAdUrlGenerator;

public class OpenUrlGenerator extends FSAdUrlGenerator {

    public OpenUrlGenerator(Context context) {
        super(context);
    }

    @Override
    public String generateUrlString(String serverHostname) {
        initUrlString(serverHostname, "/api/v1_2/open");
        setApiVersion("1.2");
        appendClientMetadata(ClientMetadata.getInstance(mContext));
        return getFinalUrlString();
    }

}
