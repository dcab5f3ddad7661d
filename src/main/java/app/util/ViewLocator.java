/*
 * Finds where one view sits relative to another by subtracting their window positions.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

/**
 * 功能：求一个控件在另一个控件坐标系中的位置
 */
final class ViewLocator {
    private ViewLocator() {
    }

    /** The view's bounds, in the target's coordinates. */
    static Rect locate(View target, View view) {
        int[] targetAt = new int[2];
        int[] viewAt = new int[2];
        target.getLocationInWindow(targetAt);
        view.getLocationInWindow(viewAt);
        int left = viewAt[0] - targetAt[0];
        int top = viewAt[1] - targetAt[1];
        // Example: a target at window position (0,100) and a 50x30 view at (20,160) give
        // Rect(20,60,70,90). Both views must be in the same window.
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
