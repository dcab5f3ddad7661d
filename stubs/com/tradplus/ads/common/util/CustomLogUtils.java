// Stand-in for the TradPlus SDK core (not served here): its log of load steps.
package com.tradplus.ads.common.util;

import android.util.Log;

public final class CustomLogUtils {
    private static final CustomLogUtils instance = new CustomLogUtils();

    public enum TradPlusLog {
        LOAD_START, LOAD_LOADING_ADS, LOAD_ADAPTER, LOAD_TIMEOUT, LOAD_ADAPTER_EXCEPTION, NOTFOUNT_ADAPTER,
        LOAD_FAILED_FREQUENCYLIMIT, LOAD_FAILED_NOTHING, REFRESH_TIME, SHOW_NETWORK, UNITID_INIT_SUCCESS,
        BIDDING_START_ACTION, BIDDING_END_ACTION
    }

    public static CustomLogUtils getInstance() {
        return instance;
    }

    public void log(TradPlusLog step, String detail) {
        Log.i("TradPlusLog", step + " " + detail);
    }

    public void log(String detail, TradPlusLog step) {
        log(step, detail);
    }
}
