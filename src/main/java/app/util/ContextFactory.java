/*
 * Static factory builds instances; the private constructor ignores the context it receives.
 */
package app.util;

import android.content.Context;

public final class ContextFactory {

    public static ContextFactory create(Context context) {
        return new ContextFactory(context);
    }

    private ContextFactory(Context context) {}

}
