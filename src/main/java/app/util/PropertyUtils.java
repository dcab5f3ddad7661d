/*
 * Reads an Android system property through ShellUtils and returns null instead of an empty string,
 * so callers need only one null check.
 */
package app.util;

import android.text.TextUtils;

public final class PropertyUtils {
    private PropertyUtils() {
    }

    public static String getPropertyOrNull(String propertyName) {
        ShellUtils.SingletonHolder.getInstance();
        String prop = ShellUtils.getSystemProperty(propertyName);
        // An unset property gives "" or null from ShellUtils; either way this returns null.
        return TextUtils.isEmpty(prop) ? null : prop;
    }

    public static final class SingletonHolder {
        private static final PropertyUtils INSTANCE = new PropertyUtils();

        public static PropertyUtils getInstance() {
            return INSTANCE;
        }
    }
}
