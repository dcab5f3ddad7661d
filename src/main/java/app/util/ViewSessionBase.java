package app.util;

import android.view.View;

/**
 * Public handle of a viewability session whose ad view is of type T.
 */
public abstract class ViewSessionBase<T extends View> extends SessionProviderBase {
}
