// Stand-in for the TradPlus SDK core (not served here): no ad work; loads answer loaded (or failed when the test marks "tradplus" as failing), shows answer shown, rewarded and dismissed.
package com.tradplus.ads.mobileads;

public enum TradPlusErrorCode {
    NETWORK_NO_FILL(3, "no fill");

    private final int code;
    private final String message;

    TradPlusErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getErrormessage() {
        return message;
    }
}
