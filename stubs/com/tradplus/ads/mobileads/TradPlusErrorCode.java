// Stand-in for the TradPlus SDK core (not served here): why a load failed.
package com.tradplus.ads.mobileads;

public enum TradPlusErrorCode {
    NETWORK_NO_FILL("3", "no fill"),
    NO_FILL("3", "no fill"),
    WARMUP("4", "ad unit is warming up"),
    UNSPECIFIED("0", "unspecified error"),
    NO_CONNECTION("7", "no connection"),
    SERVER_ERROR("5", "server error"),
    NO_CONFIG("6", "no config"),
    FREQUENCY_LIMITED("8", "frequency limited"),
    NOTHING("9", "no ad source"),
    NETWORK_TIMEOUT("10", "network timeout"),
    ADAPTER_NOT_FOUND("13", "adapter not found"),
    INTERNAL_ERROR("14", "internal error"),
    CONNECTION_ERROR("7", "connection error"),
    SERVER_ERROR_RESPONSE_CODE("5", "server error response");

    private final String code;
    private final String message;

    TradPlusErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getErrormessage() {
        return message;
    }
}
