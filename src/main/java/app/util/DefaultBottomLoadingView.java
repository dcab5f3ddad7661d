/*
 * Concrete BottomLoadingView that adds nothing beyond passing on the context.
 */
package app.util;

import android.content.Context;

public final class DefaultBottomLoadingView extends BottomLoadingView
{
    public DefaultBottomLoadingView(final Context context) {
        super(context);
    }
}
