// Stand-in for the TGSDK ad SDK core (not served here). Its log.
package com.ixderia.sgsdk.tgsdklib;

import android.util.Log;

public final class TGSDKUtil {
    private TGSDKUtil() {
    }

    public static void debug(String message) {
        Log.d("TGSDK", message);
    }

    public static void warning(String message) {
        Log.w("TGSDK", message);
    }
}
