// Stand-in for the Vungle SDK (not served here): no ad work; a load answers loaded (or an error when the test marks "vungle" as failing), a play answers start, viewed, rewarded and end.
package com.vungle.warren.error;

public class VungleException extends Exception {
    /**
     * Takes a message here, while Vungle's exception takes an int error code.
     */
    public VungleException(String message) {
        super(message);
    }
}
