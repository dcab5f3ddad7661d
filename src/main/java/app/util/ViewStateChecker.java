/*
 * Checks only the view's own flags. A hidden parent or an off-screen position is not considered.
 */
package app.util;

import android.view.View;

/**
 * Whether a view can be seen: visible and not fully transparent.
 */
public final class ViewStateChecker {
    public static boolean isValid(View view) {
        return view.getVisibility() == View.VISIBLE && view.getAlpha() > 0f;
    }
}
