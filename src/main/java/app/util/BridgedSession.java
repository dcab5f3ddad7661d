package app.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.integralads.avid.library.inmobi.session.internal.InternalAvidAdSession;

/**
 * Session that owns a helper WebView used as a script bridge.
 */

public abstract class BridgedSession extends InternalAvidAdSession<View> {

    public ScriptBridge bridge;
    private final WebView webView;

    public BridgedSession(Context context, String adSessionId, SessionConfig config) {
        super(context, adSessionId, config);
        // Uses the application context so that the helper WebView does not keep an activity alive.
        webView = new WebView(context.getApplicationContext());
        bridge = new ScriptBridge(webView);
    }

    @Override
    public final WebView getWebView() {
        return webView;
    }

    /**
     * The empty page is loaded only from state 0, so repeated calls never reload it; scripts wait
     * until that page finishes.
     */
    @Override
    public final void onStart() {
        super.onStart();
        bindWebView();
        ScriptBridge scriptBridge = bridge;
        WebView view = scriptBridge.webViewHolder.viewRef.get();
        // Load an empty page once so that pending scripts can be injected
        if (view != null && scriptBridge.state == 0) {
            scriptBridge.state = 1;
            view.loadData("<html><body></body></html>", "text/html", null);
        }
    }
}
