/*
 * Drives CustomWebView through its Robolectric shadow. A prefix in the static urlReplacements map
 * is swapped for its replacement both in loadUrl and in links the WebViewClient takes over.
 * Requests for game pages are answered from a local page.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The app's web view: URLs rewritten before loading, and links kept inside the view. */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {

    @After
    public void clear() {
        // urlReplacements is static, so clearing it after each test keeps one test's mapping out
        // of another test's loads.
        CustomWebView.urlReplacements.clear();
    }

    @Test
    public void urlsAreRewrittenAndLinksStayInTheView() {
        CustomWebView.urlReplacements.put("http://old.example/", "http://files.appsite.example/");
        CustomWebView view = new CustomWebView(RuntimeEnvironment.getApplication());
        view.loadUrl("http://old.example/music_h5/play.html");
        assertEquals("http://files.appsite.example/music_h5/play.html", shadowOf(view).getLastLoadedUrl());

        // shouldOverrideUrlLoading returns true because the view loads the link itself, and what
        // it loads is the rewritten URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://old.example/rules.html"));
        assertEquals("http://files.appsite.example/rules.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void gamePagesComeFromTheAppsAssets() throws Exception {
        CustomWebView view = new CustomWebView(RuntimeEnvironment.getApplication());
        // A hand-built GET for the game's index page, marked as a main-frame request with no
        // redirect and no gesture.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://game.example/FallingBallDSOS/1.0.0.9.2/index.html");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
        // A non-null response means the client intercepted the request; reading its stream shows
        // the local page's content.
        WebResourceResponse page = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request);
        assertTrue(new String(page.getData().readAllBytes(), "UTF-8").contains("Falling ball"));
    }
}
