package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Viewability: the script bridge waits for the page; a session's events wait until it is active. */
@RunWith(RobolectricTestRunner.class)
public class ViewabilityTest {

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

    @Test
    public void sessionEventsWaitUntilTheSessionIsActive() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        SessionPublisher publisher = new SessionPublisher(() -> new JSONObject());
        List<String> ready = new ArrayList<>();
        publisher.readyCallback = () -> ready.add("ready");
        AvidState.state = null;
        publisher.setWebView(webView);
        publisher.publishVideoEvent("AdStarted", null);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        AvidState.state = "avid.start()";
        publisher.activate();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("AdStarted"));
        assertEquals(List.of("ready"), ready);
        AvidState.state = null;
    }
}
