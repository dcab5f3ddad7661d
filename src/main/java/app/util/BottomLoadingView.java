/*
 * Abstract View base for the pull-up loading indicator; Context constructor only.
 */
package app.util;

import android.content.Context;
import android.view.View;

/**
 * 上拉加载进度的View
 */

public abstract class BottomLoadingView extends View {
    public BottomLoadingView(Context context) {
        super(context);
    }
}
