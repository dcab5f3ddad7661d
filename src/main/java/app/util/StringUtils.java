/*
 * Null-tolerant wrappers over TextUtils for emptiness and equality, plus a substring test.
 */
package app.util;

import android.text.TextUtils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean containsName(String s, String name) {
        // A null s gives false instead of throwing. The name argument must not be null.
        return s != null && s.contains(name);
    }
}
