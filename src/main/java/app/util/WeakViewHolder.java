/*
 * Keeps a replaceable weak reference to a WebView and runs scripts in it through loadUrl. Once the
 * view has been collected, calls do nothing.
 */
package app.util;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Holds the web view that scripts run in, without keeping it alive; with no view the scripts are
 * dropped.
 */
public final class WeakViewHolder {
    public WeakReference<WebView> viewRef;

    public WeakViewHolder(WebView webView) {
        viewRef = new WeakReference<>(webView);
    }

    public void set(WebView webView) {
        // Swaps in a new view. The old one is no longer reached through this holder.
        viewRef = new WeakReference<>(webView);
    }

    public boolean isEmpty() {
        return viewRef.get() == null;
    }

    /** Runs the script in the page. */
    public void evaluateScript(String script) {
        injectScript(AvidScripts.javascriptUrl(script));
    }

    /** Loads a script that already comes as a javascript: url (see AvidScripts.wrapScript). */
    public void injectScript(String script) {
        WebView webView = viewRef.get();
        if (webView != null) {
            // loadUrl must be called on the WebView's UI thread, so callers invoke this from that
            // thread.
            webView.loadUrl(script);
        }
    }
}
