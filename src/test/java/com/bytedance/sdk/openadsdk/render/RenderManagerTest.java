/*
 * Checks the render bridge against the ad's render token using a host activity that counts stop
 * callbacks. Rendering fetches the ad's template into the TemplateDiffManager cache, where it
 * replaces the stale md5 given in the message. Stopping must reach the host once. Unsubscribing
 * twice must emit only one event, and that event carries the ad's render info.
 */
package com.bytedance.sdk.openadsdk.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.video.ui.VideoHost;
import com.bytedance.sdk.openadsdk.core.widget.webview.template.TemplateDiffManager;
import com.lannevel.box.Await;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** P4: the render bridge renders an ad once per token (its template lands in the cache), stops it and unsubscribes it once. */
@RunWith(RobolectricTestRunner.class)
public class RenderManagerTest {

    /**
     * Implements VideoHost only to count how often the manager reports a stopped renderer.
     */
    public static class HostActivity extends Activity implements VideoHost {
        int stopped;

        @Override
        public void onRendererStopped() {
            stopped++;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void rendersStopsAndUnsubscribesByRenderToken() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<JSONObject> events = new ArrayList<>();
        // Every event the manager emits is collected here; the event name is ignored and only its
        // data is kept.
        RenderManager manager = RenderManager.create((name, data) -> events.add(data), null);
        // The md5 "old" differs from the server's, so the template must be fetched rather than
        // treated as cached.
        JSONObject ad = new JSONObject()
                .put("render_info", new JSONObject().put("render_token", "token-1"))
                .put("template_config", new JSONObject().put("name", "reward-tmpl")
                        .put("url", "https://sf.pangle.example/static/template.json").put("md5", "old"));
        JSONObject message = new JSONObject().put("data", ad);

        manager.render(host, message, "rewarded", 7, false);
        Await.until(() -> TemplateDiffManager.getInstance().getTemplate("reward-tmpl") != null);
        // The cached entry must carry the md5 the server reports, not the one in the message.
        assertEquals("5d41402abc4b2a76b9719d911017c592", TemplateDiffManager.getInstance().getTemplate("reward-tmpl").getMd5());

        manager.stopRender(host, message);
        // A single stop call must reach the host exactly once.
        assertEquals(1, host.stopped);

        manager.unsubscribe(message);
        // The second call for the same token must add no event, which the size check below proves.
        manager.unsubscribe(message);
        assertEquals(1, events.size());
        assertEquals("unsubscribed", events.get(0).getString("status"));
        // The event returns the ad under "appad", with its render info intact.
        assertNotNull(events.get(0).getJSONObject("appad").getJSONObject("render_info"));
    }
}
