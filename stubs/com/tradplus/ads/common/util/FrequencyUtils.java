// Stand-in for the TradPlus SDK core (not served here): the show cap of each ad unit, kept in preferences.
package com.tradplus.ads.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.network.FSFrequency;

public final class FrequencyUtils {
    private static final FrequencyUtils instance = new FrequencyUtils();

    public static FrequencyUtils getInstance() {
        return instance;
    }

    private static SharedPreferences counts(Context context) {
        return context.getSharedPreferences("frequency_count", 0);
    }

    public void saveFrequency(Context context, FSFrequency frequency, String unitId) {
        if (frequency != null) {
            context.getSharedPreferences("frequency", 0).edit().putString(unitId, JSONHelper.toJSON(frequency)).apply();
        }
    }

    /** Starts a new period, with no shows yet, once the last one is over. */
    public void saveFrequencyLoadTime(Context context, String unitId) {
        FSFrequency frequency = frequency(context, unitId);
        long start = counts(context).getLong(unitId + "_start", 0);
        long now = System.currentTimeMillis();
        if (frequency == null || now - start >= frequency.period * 1000) {
            counts(context).edit().putLong(unitId + "_start", now).putInt(unitId, 0).apply();
        }
    }

    public boolean needFrequencyShow(Context context, String unitId) {
        FSFrequency frequency = frequency(context, unitId);
        return frequency == null || frequency.count <= 0 || getFrequencyShowCount(context, unitId) < frequency.count;
    }

    public int getFrequencyShowCount(Context context, String unitId) {
        return counts(context).getInt(unitId, 0);
    }

    public void saveFrequencyShowCount(Context context, int count, String unitId) {
        counts(context).edit().putInt(unitId, count).apply();
    }

    private static FSFrequency frequency(Context context, String unitId) {
        String json = context.getSharedPreferences("frequency", 0).getString(unitId, "");
        return json.isEmpty() ? null : JSONHelper.parseObject(json, FSFrequency.class);
    }
}
