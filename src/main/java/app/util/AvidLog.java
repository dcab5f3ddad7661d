/*
 * Writes error messages and exceptions to the Android log under the "AVID" tag.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

public final class AvidLog {

    public static void logError(String errorText) {
        // Empty or null text is skipped.
        if (!TextUtils.isEmpty(errorText)) {
            Log.e("AVID", errorText);
        }
    }

    public static void logException(String errorText, Exception exception) {
        TextUtils.isEmpty(errorText);
        Log.e("AVID", errorText, exception);
    }
}
