/*
 * WebViewClient that forwards every finished page load to a single optional listener; ScriptBridge
 * registers itself there to start injecting its queued scripts.
 */
package app.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PageLoadClient extends WebViewClient {
    PageLoadListener listener;

    // Notifies the listener once the page has finished loading.
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageLoaded();
        }
    }

    public interface PageLoadListener {
        void onPageLoaded();
    }
}
