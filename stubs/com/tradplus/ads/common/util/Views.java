// Stand-in for a TradPlus SDK helper (the SDK core is not served here): view lookups.
package com.tradplus.ads.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class Views {
    private Views() {
    }

    /** The content root of the activity, else the root of the view's own tree. */
    public static View getTopmostView(Context context, View view) {
        if (context instanceof Activity) {
            View content = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null) {
                return content;
            }
        }
        return view == null ? null : view.getRootView();
    }
}
