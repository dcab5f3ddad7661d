/*
 * Binds ViewSessionBase to WebView and adds no members of its own.
 */
package app.util;

import android.webkit.WebView;

public final class WebViewAdSession extends ViewSessionBase<WebView> {

}
