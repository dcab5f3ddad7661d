package app.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * Injects script tags into a helper WebView once its page has loaded.
 */

public final class ScriptBridge implements ScriptEvaluator, PageLoadClient.PageLoadListener {
    public final WeakViewHolder webViewHolder;

    /**
     * Scripts queued until the page has loaded.
     */
    private final ArrayList<String> pendingScripts = new ArrayList<String>();

    /**
     * Page state of the WebView.
     * <p>
     * 0 = not loaded
     * 1 = loading
     * 2 = loaded
     */
    public int state = 0;

    /**
     * WebViewClient whose page finished callback marks the page as loaded.
     */
    private final PageLoadClient pageLoadClient;

    /**
     * Enables JavaScript and registers this bridge as the page-load listener, so injected scripts
     * can run.
     */
    public ScriptBridge(WebView webView) {
        webViewHolder = new WeakViewHolder(webView);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        pageLoadClient = new PageLoadClient();
        pageLoadClient.listener = this;
        webView.setWebViewClient(pageLoadClient);
    }

    /**
     * Scripts are run only once the page state is 2; before that they are queued in arrival order.
     */
    @Override
    public final void evaluateScript(String script) {
        if (state == 2) {
            injectScript(script);
        } else {
            pendingScripts.add(script);
        }
    }

    /**
     * Any page load sets state to 2 and replays the queued scripts in order.
     */
    @Override
    public final void onPageLoaded() {
        state = 2;
        for (String pendingScript : pendingScripts) {
            injectScript(pendingScript);
        }
        pendingScripts.clear();
    }

    /**
     * The argument becomes the src of a script tag added to the page body; it is inserted as is.
     */
    private void injectScript(String url) {
        final String scriptIncludeTemplate = "(function () {\n" +
                "var script=document.createElement('script');" +
                "script.setAttribute(\"type\",\"text/javascript\");" +
                "script.setAttribute(\"src\",\"%SCRIPT_SRC%\");" +
                "document.body.appendChild(script);\n" +
                "})();";

        final String script = scriptIncludeTemplate.replace("%SCRIPT_SRC%", url);
        webViewHolder.evaluateScript(script);
    }
}
