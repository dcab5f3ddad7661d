// Stand-in for the TGSDK ad SDK core (not served here). The core that the sources answer to: it holds the sources'
// parameters (the stand-in's own, as the SDK's server is not here), the bundled source adapters,
// and shows an award video through the one asked for.
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.view.View;

import com.ixderia.sgsdk.adsdk.TGSDKADSDKFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGSDKAD {
    private static final TGSDKAD instance = new TGSDKAD();
    private final Map<String, String> params = new HashMap<>();
    private List<ITGSDKAD> sources;

    private TGSDKAD() {
        params.put("InmobiAccountId", "standin-inmobi");
        params.put("InmobiInterstitialPlacementId", "1001");
        params.put("InmobiVideoPlacementId", "1002");
        params.put("InmobiRewardPlacementId", "1003");
        params.put("InmobiBannerPlacementId", "1004");
        params.put("YouappiAppToken", "standin-youappi");
        params.put("YouappiInterstitialAdId", "ya-interstitial");
        params.put("YouappiInterstitialVideoId", "ya-video");
        params.put("YouappiRewardedVideoId", "ya-reward");
    }

    public static TGSDKAD getInstance() {
        return instance;
    }

    public String getFromSGPROMO(String key) {
        return params.get(key);
    }

    /** The bundled adapters whose parameters and SDK are there. */
    public synchronized List<ITGSDKAD> sources() {
        if (sources == null) {
            sources = TGSDKADSDKFactory.loadAdapters();
            for (ITGSDKAD source : sources) {
                source.init(this);
            }
            sources.removeIf(source -> !source.checkParams(this));
        }
        return sources;
    }

    /** The source that can show an award video for the scene: the named one, or the first ready. */
    public ITGSDKAD ready(String scene, String dsp) {
        TGSDKADConfig award = new TGSDKADConfig(TGAdType.TGAdType3rdAward, scene);
        for (ITGSDKAD source : sources()) {
            if ((dsp == null || dsp.equals(source.name())) && source.couldShow(award)) {
                return source;
            }
        }
        return null;
    }

    public boolean couldShow(String scene, String dsp) {
        return ready(scene, dsp) != null;
    }

    /** Shows through the ready source; false when none is. */
    public boolean show(Activity activity, String scene, String dsp) {
        ITGSDKAD source = ready(scene, dsp);
        if (source == null) {
            return false;
        }
        source.show(activity, this, new TGSDKADConfig(TGAdType.TGAdType3rdAward, scene));
        return true;
    }

    /** The stand-in places no banner on screen. */
    public void setBannerView(Activity activity, View view, String scene) {
    }
}
