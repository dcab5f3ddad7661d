// Stand-in for the InMobi SDK (not served here): no ad work; why a load failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
