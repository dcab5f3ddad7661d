// Stand-in for the TradPlus SDK core (not served here): puts an ad's texts into the host's views.
package com.tradplus.ads.mopub;

import android.widget.Button;
import android.widget.TextView;

public final class NativeRendererHelper {
    private NativeRendererHelper() {
    }

    public static void addTextView(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void addButton(Button button, String text) {
        if (button != null) {
            button.setText(text);
        }
    }
}
