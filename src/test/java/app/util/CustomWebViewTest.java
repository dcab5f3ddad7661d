package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's web view: URLs rewritten before loading, and links kept inside the view. */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {

    @After
    public void clear() {
        CustomWebView.urlReplacements.clear();
    }

    @Test
    public void urlsAreRewrittenAndLinksStayInTheView() {
        CustomWebView.urlReplacements.put("http://old.example/", "http://files.appsite.example/");
        CustomWebView view = new CustomWebView(RuntimeEnvironment.getApplication());
        view.loadUrl("http://old.example/music_h5/play.html");
        assertEquals("http://files.appsite.example/music_h5/play.html", shadowOf(view).getLastLoadedUrl());

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://old.example/rules.html"));
        assertEquals("http://files.appsite.example/rules.html", shadowOf(view).getLastLoadedUrl());
    }
}
