/*
 * Holds the app's default SharedPreferences in a static field. init must run before getBoolean,
 * which reads that field directly; keys that are absent read as false.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 功能：应用默认的 SharedPreferences
 */
public final class PrefUtils {
    public static SharedPreferences preferences;

    private PrefUtils() {
    }

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
