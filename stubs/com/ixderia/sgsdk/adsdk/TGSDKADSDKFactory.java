// Stand-in for the TGSDK ad SDK core (not served here). It finds the bundled source adapters and checks what each needs.
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import java.util.ArrayList;
import java.util.List;

public final class TGSDKADSDKFactory {
    /** The adapters bundled with the app, by class name. */
    private static final String[] ADAPTERS = {"com.ixderia.sgsdk.adsdk.TGSDKADInmobi", "com.ixderia.sgsdk.adsdk.TGSDKADYouappi"};

    private TGSDKADSDKFactory() {
    }

    public static List<ITGSDKAD> loadAdapters() {
        List<ITGSDKAD> adapters = new ArrayList<>();
        for (String name : ADAPTERS) {
            try {
                adapters.add((ITGSDKAD) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                TGSDKUtil.warning(name + " not bundled");
            }
        }
        return adapters;
    }

    /** The source's account parameter is configured. */
    public static boolean checkADSDKParams(String source, String key) {
        boolean ok = TGSDKAD.getInstance().getFromSGPROMO(key) != null;
        if (!ok) {
            TGSDKUtil.warning(source + " misses " + key);
        }
        return ok;
    }

    /** The source's SDK, with its ad activity, is in the app. */
    public static boolean checkADSDKActivity(String source, String activity) {
        try {
            Class.forName(activity);
            return true;
        } catch (ClassNotFoundException e) {
            TGSDKUtil.warning(source + " misses " + activity);
            return false;
        }
    }
}
