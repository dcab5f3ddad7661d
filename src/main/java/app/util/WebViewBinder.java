package app.util;

import android.webkit.WebView;

/**
 * Exposes the native bridge to a WebView as the "avid" JavaScript interface
 * and hands the WebView to the session publisher once the context was fetched.
 */

public final class WebViewBinder implements AvidJsBridge.ContextListener {
    private final AdSessionContext session;
    private final SessionPublisher sessionPublisher;
    private final WeakViewHolder webViewHolder;
    private AvidJsBridge bridge;

    public WebViewBinder(AdSessionContext webViewSession, SessionPublisher sessionPublisher) {
        webViewHolder = new WeakViewHolder(null);
        session = webViewSession;
        this.sessionPublisher = sessionPublisher;
    }

    /**
     * Passing the same WebView again does nothing; otherwise the publisher is detached until the
     * new page fetches its context.
     */
    public final void setWebView(WebView webView) {
        if (webViewHolder.viewRef.get() == webView) {
            return;
        }

        sessionPublisher.setWebView((WebView) null);

        // Detach the listener from the previous bridge.
        unbindBridge();

        // Set the new WebView, though it may not be loaded yet.
        webViewHolder.set(webView);

        if (webView != null) {
            // The page asks the bridge for the context, which then notifies this listener.
            bridge = new AvidJsBridge(session);
            bridge.listener = this;
            webView.addJavascriptInterface(bridge, "avid");
        }
    }

    /**
     * Clearing the old bridge's listener stops a late context fetch from handing a stale view to
     * the publisher.
     */
    private void unbindBridge() {
        if (bridge != null) {
            bridge.listener = null;
            bridge = null;
        }
    }

    /**
     * The publisher receives the view only after its page has asked for the session context.
     */
    @Override
    public final void onContextFetched() {
        sessionPublisher.setWebView(webViewHolder.viewRef.get());
    }
}
