// Stand-in for the old support library's ContextThemeWrapper, named by JiaoZi 6.2.12 (see
// android.support.v7.app.AppCompatActivity).
package android.support.v7.view;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextThemeWrapper extends ContextWrapper {
    /**
     * Only wraps the base context and applies no theme, unlike the support library's class, which
     * wraps a theme.
     */
    public ContextThemeWrapper(Context base) {
        super(base);
    }
}
