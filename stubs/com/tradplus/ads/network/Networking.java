// Stand-in for a TradPlus SDK helper (the SDK core is not served here): the scheme its requests use.
package com.tradplus.ads.network;

public final class Networking {
    private Networking() {
    }

    public static String getScheme() {
        return "https";
    }
}
