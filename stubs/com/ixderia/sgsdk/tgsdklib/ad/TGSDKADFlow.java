// Stand-in for the TGSDK ad SDK core (not served here). How a source bids for a show; the bundled sources do not bid.
package com.ixderia.sgsdk.tgsdklib.ad;

public final class TGSDKADFlow {
    public enum AdFlow {
    }

    private TGSDKADFlow() {
    }
}
