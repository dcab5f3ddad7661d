// Stand-in for the TGSDK ad SDK core (not served here). What one preload or show asks for: the kind of ad and the scene (placement) it is for.
package com.ixderia.sgsdk.tgsdklib.ad;

public class TGSDKADConfig {
    public TGAdType type;
    public String scene;
    public TGBannerType bannerType = TGBannerType.TGBannerNormal;
    public int bannerInterval = 30;

    public TGSDKADConfig(TGAdType type, String scene) {
        this.type = type;
        this.scene = scene;
    }
}
