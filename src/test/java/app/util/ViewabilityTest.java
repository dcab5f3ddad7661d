/*
 * Checks the viewability pieces that send scripts into a WebView. ScriptBridge holds scripts until
 * its page has loaded. SessionPublisher holds events until its session is active.
 * ViewabilityTracker sorts started sessions by whether their ad view is on screen. AvidState.state
 * is static shared state, so each test that sets it sets it back to null at the end.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        // Nothing reaches the WebView before onPageLoaded.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        bridge.onPageLoaded();
        // The queued script is injected as a javascript: URL that passes its address as "src".
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript: "));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"src\",\"https://scripts.example/first.js\""));
        bridge.evaluateScript("https://scripts.example/second.js");
        // Once the page has loaded, a new script goes out at once.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("second.js"));
    }

    @Test
    public void sessionEventsWaitUntilTheSessionIsActive() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        SessionPublisher publisher = new SessionPublisher(() -> new JSONObject());
        List<String> ready = new ArrayList<>();
        publisher.readyCallback = () -> ready.add("ready");
        // A null state keeps the publisher inactive, so the event below is held.
        AvidState.state = null;
        publisher.setWebView(webView);
        publisher.publishVideoEvent("AdStarted", null);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        AvidState.state = "avid.start()";
        // Activating with a started state sends the held event and calls readyCallback.
        publisher.activate();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("AdStarted"));
        // A script made a javascript: url once only.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript: if(window.avidbridge"));
        // readyCallback ran exactly once.
        assertEquals(List.of("ready"), ready);
        AvidState.state = null;
    }

    @Test
    public void startedSessionsWithAViewOnScreenAreActiveAndTheirVideoEventsReachTheScript() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The window must have focus for its root to count among the focused views.
        controller.windowFocusChanged(true);
        Activity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        View shown = new View(activity);
        WebView hidden = new WebView(activity);
        // An invisible view does not count as on screen, so its session stays inactive.
        hidden.setVisibility(View.INVISIBLE);
        root.addView(shown);
        root.addView(hidden);
        activity.setContentView(root);

        AvidState.state = "avid.start()";
        VideoSession video = new VideoSession(activity, "video-1", new SessionConfig("partner", false));
        video.registerAdView(shown);
        video.onStart();
        DisplaySession display = new DisplaySession(activity, "display-1", new SessionConfig("partner", false));
        display.registerAdView(hidden);
        display.onStart();

        // Refreshing takes the started sessions from the shared registry and sorts them into
        // active and inactive.
        ViewabilityTracker tracker = new ViewabilityTracker(SessionRegistry.getInstance());
        tracker.refreshSessions();
        assertTrue(tracker.activeSessionIds.contains("video-1"));
        assertTrue(tracker.inactiveSessionIds.contains("display-1"));
        // Each session is keyed by the view registered for it.
        assertEquals("video-1", tracker.viewSessionIds.get(shown));
        assertTrue(tracker.focusedViews.contains(root));

        VideoEventsProvider provider = new VideoEventsProvider();
        provider.sessionId = "video-1";
        // The provider finds video events by session id, and this start event goes to the
        // session's bridge.
        provider.getVideoEvents().onStart();
        WebView bridgeView = video.getWebView();
        // Finishing the bridge page releases the held event.
        bridgeView.getWebViewClient().onPageFinished(bridgeView, "about:blank");
        assertTrue(shadowOf(bridgeView).getLastLoadedUrl().contains("AdStarted"));

        video.onEnd();
        display.onEnd();
        // The id is set again after the sessions end, and an ended session no longer yields video
        // events.
        provider.sessionId = "video-1";
        assertNull(provider.getVideoEvents());
        AvidState.state = null;
    }
}
