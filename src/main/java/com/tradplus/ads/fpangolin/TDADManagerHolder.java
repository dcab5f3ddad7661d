/*
 * Lazily initializes the Pangle ad SDK once per process and hands out its ad manager. init builds
 * a TTAdConfig from the app id and the consent entries of localExtras, and the static sInit flag
 * turns later init calls into no-ops. get may only be called after init, otherwise it throws.
 */
package com.tradplus.ads.fpangolin;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.Map;

public class TDADManagerHolder {

    /**
     * Set only after TTAdSdk.init returns. It is shared by every adapter in the process, so the
     * first caller's appId and consent values are the ones the SDK keeps.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTADSdk is not init,please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, Map<String, Object> localExtras, String appId) {
        doInit(context, localExtras, appId);
    }

    private static void doInit(Context context, Map<String, Object> localExtras, String appId) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, localExtras, appId));
            Log.i("toutiao init", "doInit: ");
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context, Map<String, Object> localExtras, String appId) {
        boolean suportGDPR = false;
        boolean suportCOPPA = false;
        if (localExtras != null && localExtras.size() > 0) {
            if (localExtras.containsKey("gdpr_consent")) {
                // The value must be an Integer; 0 maps to setGDPR(1) and any other number maps to
                // setGDPR(0).
                int gdprF = (int) localExtras.get("gdpr_consent");
                suportGDPR = (gdprF == 0) ? true : false;
            }

            Log.i("TDADManagerHolder", "suportGDPR :"
                    + "COPPA:" + localExtras.get("COPPA"));

            // COPPA must be a Boolean; true becomes coppa(1) and false becomes coppa(0).
            if (localExtras.containsKey("COPPA")) {
                suportCOPPA = (boolean) localExtras.get("COPPA");
            }

        }

        return new TTAdConfig.Builder()
                .appId(appId)
                .appName("TradPlus")
                .useTextureView(true)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .setGDPR(suportGDPR ? 1 : 0)
                .coppa(suportCOPPA ? 1 : 0)
                .build();
    }
}
