// Stand-in for the Facebook Bidding Kit (not served here): what an HTTP status of a bid answer means.
package com.facebook.biddingkit.http.util;

public enum HttpStatusCode {
    SUCCESS(200, "Bid answered"),
    NO_BID(204, "No bid"),
    BAD_REQUEST(400, "Bad bid request"),
    TIMEOUT(408, "Bid request timed out"),
    OTHER(0, "Bid request failed");

    private final int code;
    private final String errorMessage;

    HttpStatusCode(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public static HttpStatusCode getValue(int statusCode) {
        for (HttpStatusCode value : values()) {
            if (value.code == statusCode) {
                return value;
            }
        }
        return OTHER;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
