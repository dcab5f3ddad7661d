/*
 * Supplies a fixed adapter version string, which version() returns for every subclass.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADInmobiVersion implements ITGSDKAD {
    private final String version = "1.8.7p1";
    @Override
    public String version() {
        return version;
    }
}
