package app.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The viewability script bridge: scripts wait for the page, then go in as script tags. */
@RunWith(RobolectricTestRunner.class)
public class ScriptBridgeTest {

    @Test
    public void scriptsWaitForThePageThenLoadInOrder() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        ScriptBridge bridge = new ScriptBridge(webView);
        bridge.evaluateScript("https://scripts.example/first.js");
        assertNull(shadowOf(webView).getLastLoadedUrl());
        bridge.onPageLoaded();
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript: "));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"src\",\"https://scripts.example/first.js\""));
        bridge.evaluateScript("https://scripts.example/second.js");
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("second.js"));
    }
}
