/*
 * Base for sessions whose ad view is the WebView itself: getWebView returns the ad view, and
 * registering or unregistering a view rebinds the web view.
 */
package app.util;

import android.content.Context;
import android.webkit.WebView;

import com.integralads.avid.library.inmobi.session.internal.InternalAvidAdSession;

public abstract class WebViewSession extends InternalAvidAdSession<WebView> {

    public WebViewSession(Context context, String adSessionId, SessionConfig config) {
        super(context, adSessionId, config);
    }

    @Override
    public final WebView getWebView() {
        return getAdView();
    }

    /**
     * Calls super first, then bindWebView(), so the base step always runs before it.
     */
    @Override
    public final void onViewRegistered() {
        super.onViewRegistered();
        bindWebView();
    }

    @Override
    public final void onViewUnregistered() {
        super.onViewUnregistered();
        // Same order as registration: the base step runs before bindWebView().
        bindWebView();
    }
}
