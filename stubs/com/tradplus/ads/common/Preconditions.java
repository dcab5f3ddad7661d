// Stand-in for a TradPlus SDK helper (the SDK core is not served here): argument checks.
package com.tradplus.ads.common;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }
}
