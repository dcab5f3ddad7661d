/*
 * Logs a Pangle error's code and message under the "TradPlus" tag. It then turns the code into a
 * TradPlusErrorCode: three known codes map to no fill, no connection and timeout.
 */
package com.tradplus.ads.fpangolin;

import android.util.Log;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

/**
 * Maps a Pangle error to the TradPlus error the adapters report.
 */
public class PangleErrorUtil {
    public static TradPlusErrorCode getTradPlusErrorCode(int code, String message) {
        Log.i("TradPlus", "Pangle error " + code + ": " + message);
        switch (code) {
            case 20001:
                return TradPlusErrorCode.NETWORK_NO_FILL;
            case -2:
                return TradPlusErrorCode.NO_CONNECTION;
            case -1:
                return TradPlusErrorCode.NETWORK_TIMEOUT;
            // Every other code, 0 included, becomes UNSPECIFIED.
            default:
                return TradPlusErrorCode.UNSPECIFIED;
        }
    }
}
