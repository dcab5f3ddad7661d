/*
 * Reads, writes and removes string values in the private shared-preferences file named AdLiquid,
 * and each method checks for a null context first.
 */
package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {

    /**
     * value is returned when key is missing, but a null context yields an empty string instead.
     */
    public static String getString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("AdLiquid", Context.MODE_PRIVATE);
            return sharedPreferences.getString(key, value);
        }
        return "";
    }

    public static void setString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("AdLiquid", Context.MODE_PRIVATE);
            // apply() updates memory at once and writes to disk in the background.
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    public static void remove(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("AdLiquid",
                    Context.MODE_PRIVATE);
            // Only the ad_config key is removed, and other keys stay in the file.
            sharedPreferences.edit().remove("ad_config").apply();
        }
    }
}
