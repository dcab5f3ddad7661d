/*
 * Supplies the adapter version string for the YouAPPi adapter class.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADYouappiVersion implements ITGSDKAD {

    @Override
    public String version() {
        return "1.8.7p1";
    }
}
