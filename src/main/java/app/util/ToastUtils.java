/*
 * Shows toasts from text or a string resource. Every path goes through makeText, so each call
 * builds a new toast.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void show(Context context, String text, int duration) {
        makeText(context, text, duration).show();
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // The resource id is resolved with the given context, so an unknown id throws
        // Resources.NotFoundException.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }
}
