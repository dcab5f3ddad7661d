/*
 * Keeps each added view wrapped in a ViewReference; adding the same view again stores it again.
 */
package app.util;

import android.view.View;

import java.util.ArrayList;

public final class ViewRegistry {
    public final ArrayList<ViewReference> views = new ArrayList<ViewReference>();

    public final void addView(View view) {
        views.add(new ViewReference(view));
    }
}
