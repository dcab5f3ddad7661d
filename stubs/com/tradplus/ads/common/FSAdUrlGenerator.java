// Stand-in for a TradPlus SDK helper (the SDK core is not served here): the base of its request URL builders: a path, then query parameters.
package com.tradplus.ads.common;

import android.content.Context;
import android.net.Uri;

public abstract class FSAdUrlGenerator {
    protected final Context mContext;
    protected StringBuilder mStringBuilder;
    protected boolean mFirstParam;
    private String adUnitId;

    public FSAdUrlGenerator(Context context) {
        mContext = context;
    }

    public abstract String generateUrlString(String serverHostname);

    public void initUrlString(String serverHostname, String handlerType) {
        mStringBuilder = new StringBuilder("https://").append(serverHostname).append(handlerType);
        mFirstParam = true;
    }

    protected void addParam(String key, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        mStringBuilder.append(mFirstParam ? "?" : "&").append(key).append("=").append(Uri.encode(value));
        mFirstParam = false;
    }

    public FSAdUrlGenerator withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public FSAdUrlGenerator withKeywords(String keywords) {
        return this;
    }

    public FSAdUrlGenerator withLocation(android.location.Location location) {
        return this;
    }

    public void setApiVersion(String apiVersion) {
        addParam("v", apiVersion);
    }

    public void appendClientMetadata(ClientMetadata metadata) {
        addParam("bundle", metadata.appPackageName);
        addParam("av", metadata.appVersion);
        addParam("dn", metadata.deviceModel);
        addParam("osv", metadata.osVersion);
    }

    /** The URL, with the ad unit id last when one was given. */
    public String getFinalUrlString() {
        addParam("id", adUnitId);
        return mStringBuilder.toString();
    }
}
