/*
 * Empty WebViewClient subclass that carries only a static enabled flag, which is true by default.
 */
package app.util;

import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {

    public static boolean enabled = true;
}
