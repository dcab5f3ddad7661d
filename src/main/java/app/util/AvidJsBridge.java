/*
 * Answers a page's JavaScript request for the ad session context and posts a notification to the
 * listener on the thread that created the bridge.
 */
package app.util;

import android.os.Handler;
import android.webkit.JavascriptInterface;

public final class AvidJsBridge {
    ContextListener listener;

    private final Handler handler = new Handler();
    private final AdSessionContext session;

    public AvidJsBridge(AdSessionContext webViewSession) {
        session = webViewSession;
    }

    @JavascriptInterface
    public final String getAvidAdSessionContext() {
        handler.post(new ContextNotifier());

        return session.getSessionContext().toString();
    }

    final class ContextNotifier implements Runnable {

        @Override
        public final void run() {
            if (listener != null) {
                listener.onContextFetched();
                // Clearing it means each assigned listener is notified only once, however often
                // the page asks.
                listener = null;
            }
        }
    }

    public interface ContextListener {
        void onContextFetched();
    }
}
