/*
 * Static helpers that read and write single string or boolean values in a preferences file named
 * by the caller. Each call looks the file up again by name, and each write goes through apply(),
 * which updates memory at once and writes to disk in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannevel.box.BaseApplication;

/**
 * 功能：按文件名分开的 SharedPreferences 读写
 */
public final class SpFileHelper {
    private SpFileHelper() {
    }

    private static SharedPreferences preferences(String file) {
        // MODE_PRIVATE keeps the file to this app's user id. The same name always maps to the same
        // file, so callers must agree on file names.
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key, String defValue) {
        return preferences(file).getString(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        preferences(file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return preferences(file).getBoolean(key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        preferences(file).edit().putBoolean(key, value).apply();
    }

    public static void remove(String file, String key) {
        preferences(file).edit().remove(key).apply();
    }
}
