/*
 * Opens the how-to-play page from the home screen's title bar and checks the web activity it
 * starts: it loads the configured URL, its "JSObj" bridge gives the page the logged-in user's
 * identifiers, and a back request from the page closes the activity. The test waits for login and
 * the config URL first, because the click reads AppConfig.howToPlayUrl at that moment.
 */
package com.lannevel.box.x5Webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.HomeActivity;
import com.lannevel.box.Await;
import com.lannevel.box.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.JsBridge;
import standin.StandInServer;

/** A web page in the app: the URL loaded, the bridge handing the logged-in user to the page, its back request. */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void pageGetsTheLoggedInUser() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // getYid below is only meaningful after login completes, so the test waits for it first.
        Await.until(AccountManager::isLoggedIn);
        // The answer tab's question arrives before the test ends, not in the next one.
        RecyclerView answers = home.findViewById(R.id.answer_list);
        Await.until(() -> answers.getAdapter().getItemCount() == 4);
        // The how-to-play page from the title bar, at the address the config gave.
        Await.until(() -> "http://files.appsite.example/music_h5/play.html".equals(AppConfig.howToPlayUrl));
        home.findViewById(R.id.how_view_content).performClick();
        // Robolectric does not launch the started activity; the intent is captured here and passed
        // to buildActivity by hand.
        Intent started = shadowOf(home).getNextStartedActivity();
        // Read after the click, so it is the same URL the intent carried.
        String url = AppConfig.howToPlayUrl;
        X5WebViewActivity page = Robolectric.buildActivity(X5WebViewActivity.class, started).setup().get();

        assertEquals(url, shadowOf(page.mWebView).getLastLoadedUrl());
        // The bridge is fetched from the shadow under the name the page scripts use, then called
        // directly as a page script would call it.
        JsBridge bridge = (JsBridge) shadowOf(page.mWebView).getJavascriptInterface("JSObj");
        // getClientInfo returns a JSON string with at least "yid" and "user_id".
        JSONObject user = new JSONObject(bridge.getClientInfo());
        assertEquals(AccountManager.getYid(), user.getString("yid"));
        assertTrue(user.getString("user_id").length() > 0);

        // The page's back request with no history behind it closes the page.
        bridge.backPage();
        // backPage posts its work to the main thread, so the looper must idle before isFinishing
        // can turn true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
