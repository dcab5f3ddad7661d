/*
 * Starts the app from whichever activity its manifest marks as the launcher and checks the home
 * screen it reaches: five bottom tabs with the first selected, the ad SDK helpers started, the tab
 * config saved, and the answer list filled. It then saves a rendering of that screen as a PNG. A
 * second test switches tabs through the router and through the event bus. StandInServer is started
 * once for the class, and both tests wait on its answers. The tests share static state with other
 * test classes run in the same process, which is why the loading flag is reset before the launch.
 */
package com.lannevel.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.belvalix.answer.customview.BottomNavigationView;
import com.belvalix.answer.home.HomeActivity;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.union.sdk.helper.ChartboostHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AppEventBus;
import app.util.SpFileHelper;
import app.util.TabIndexManager;
import app.util.PageRouter;
import standin.StandInServer;

/**
 * The start: the launcher activity declared in the manifest, through the Application, with the
 * stand-in server running; the first screen is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before either test; the tab config, ad setup and answer list below all wait on
        // replies from this server.
        StandInServer.start();
    }

    @Test
    public void launcherShowsBottomNavigation() throws Exception {
        // A new process: the tab config is asked once per process, and earlier tests ran in this one.
        Field loading = TabIndexManager.class.getDeclaredField("isLoading");
        // get(null) works only because isLoading is static; an instance field would throw
        // NullPointerException here.
        loading.setAccessible(true);
        ((AtomicBoolean) loading.get(null)).set(false);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Resolving MAIN/LAUNCHER instead of naming a class makes the test follow the manifest;
        // setPackage keeps activities of other packages out of the match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // Null here means the manifest declares no launcher activity, so the test stops before the
        // cast below.
        assertNotNull(info);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Makes the intent explicit so buildActivity can start it while it keeps the MAIN action
        // and LAUNCHER category the activity may read.
        main.setClassName(app, launcher.getName());

        // setup() drives the activity through create, start, resume and visible, so views are laid
        // out before the lookups.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Runs everything posted to the main looper during start-up, such as the tab switch to
        // index 0, before the assertions read the navigation.
        shadowOf(Looper.getMainLooper()).idle();

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        assertEquals(5, navigation.getChildCount());
        assertEquals(0, navigation.getCurrentSelectedIndex());
        // Every ad network started with the app, Chartboost with its app signature.
        Field chartboost = ChartboostHelper.class.getDeclaredField("sInit");
        chartboost.setAccessible(true);
        assertTrue(chartboost.getBoolean(null));
        // The tab config asked at start is kept for the next start.
        Await.until(() -> SpFileHelper.getString("tab_config", "config", "").contains("key_video_page"));
        assertTrue(app.getFileStreamPath("TabIndexConfig.txt").exists());

        // The first screen is the answer tab with its question.
        RecyclerView answers = activity.findViewById(R.id.answer_list);
        // The list is filled after a server reply; 4 is the item count the answer tab shows for
        // its question, and polling avoids a fixed sleep.
        Await.until(() -> answers.getAdapter().getItemCount() == 4);
        View root = activity.getWindow().getDecorView();
        // The qualifier fixes the screen at 360x640 dp at xhdpi (2x), so the decor view is laid
        // out at most 720x1280 pixels and the bitmap takes its measured size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE this draws real pixels; without it the saved image would carry
        // no content.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is relative to the working directory; if target/ is missing, FileOutputStream
        // throws FileNotFoundException before this check.
        assertTrue(png.length() > 0);
    }

    @Test
    public void otherScreensSwitchTabs() {
        // Starts the home screen directly, without the launcher path of the first test.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation);

        // The router's switch is posted, so the looper must idle before the selected index
        // changes.
        PageRouter.navigate("key_my_page");
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing with indexOfKey keeps the check right wherever the tab "key_my_page" sits in
        // the bar.
        assertEquals(navigation.indexOfKey("key_my_page"), navigation.getCurrentSelectedIndex());

        // An event of type 2 carrying a tab key asks the home screen to select that tab;
        // "key_answer_page" is expected to resolve to index 0.
        AppEventBus.getInstance().post(new MessageEvent(2, "key_answer_page"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, navigation.getCurrentSelectedIndex());
        // The answer tab's question arrives before the test ends, not in the next one.
        RecyclerView answers = home.findViewById(R.id.answer_list);
        Await.until(() -> answers.getAdapter().getItemCount() == 4);
    }
}
