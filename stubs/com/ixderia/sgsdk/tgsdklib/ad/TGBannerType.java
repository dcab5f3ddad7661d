// Stand-in for the TGSDK ad SDK core (not served here). The banner sizes a scene can ask for.
package com.ixderia.sgsdk.tgsdklib.ad;

public enum TGBannerType {
    TGBannerNormal, TGBannerLarge, TGBannerMediumRectangle
}
