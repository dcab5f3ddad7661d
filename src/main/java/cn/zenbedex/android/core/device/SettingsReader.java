package cn.zenbedex.android.core.device;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsReader {

    private static final String PREF_NAME = decodeString("", 12);

    private static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof String) {
            editor.putString(key, ((String) value));
        }
    }

    public static void putStringInFile(Context context, String prefName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE).edit();
        putValue(editor, key, value);
        editor.commit();
    }


    public static void putString(Context context, String key, String value) {
        putStringInFile(context, PREF_NAME, key, value);
    }


    private static Object getValue(SharedPreferences sharedPreferences,
                                   String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue());
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, ((Integer) defaultValue).intValue());
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue());
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, ((Long) defaultValue).longValue());
        } else if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        }
        return null;
    }

    public static Object getValueInFile(Context context, String prefName, String key,
                                        Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName
                , Context.MODE_PRIVATE);
        return getValue(sharedPreferences, key, defaultValue);
    }


    public static Object getDefaultValue(Context context, String key, Object defaultValue) {
        return getValueInFile(context, PREF_NAME, key, defaultValue);
    }

    public static String decodeString(String hexString, int key) {
        try {
            int len = hexString.length() / 2;
            char[] chars = hexString.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | ("".indexOf(chars[(i * 2) + 1])));
            }
            byte cda = (byte) (key ^ 0x34);
            bytes[0] = (byte) (bytes[0] ^ 0x15);
            byte previous = bytes[0];
            for (int i = 1; i < len; i++) {
                byte temp = bytes[i];
                bytes[i] = (byte) (previous ^ bytes[i] ^ cda);
                previous = temp;
            }
            return new String(bytes, "");
        } catch (Exception as) {
            as.printStackTrace();
        }
        return null;
    }
}
