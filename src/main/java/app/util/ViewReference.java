/*
 * Wraps a view in a weak reference, so a tracked view can still be garbage-collected.
 */
package app.util;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A view watched for viewability, held without keeping it alive.
 */
public final class ViewReference {
    public final WeakReference<View> viewRef;

    public ViewReference(View view) {
        viewRef = new WeakReference<>(view);
    }

    /** Whether the view is gone. */
    public boolean isCleared() {
        // True once the view has been collected. A view passed in as null also reads as cleared.
        return viewRef.get() == null;
    }
}
