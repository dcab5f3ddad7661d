/*
 * Loads a native ad from StandInServer into a MoPubNative slot inside a live activity and follows
 * it through its life. It checks how the ad is bound into an FSAdViewLayout, that the impression
 * tracker is hit, and that a click hits its tracker and launches the browser. A second load must
 * then rebind the same layout. The listener records events in the order they arrive, and
 * AdServer.trackerHits shows which tracker URLs the server received. Loading and tracking finish
 * asynchronously, so each step waits on Await.until before asserting.
 */
package com.tradplus.ads.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannevel.box.Await;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.StandInServer;

/** P3: a native slot binds the served ad into its layout, tracks its impression and its click. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdControllerTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class; the slot's ad requests are expected to go to it.
        StandInServer.start();
    }

    @Test
    public void servedAdIsBoundShownAndTracked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoPubNative slot = new MoPubNative(activity);
        // Making the slot the content view attaches it to the window, so the ad can count as
        // shown.
        activity.setContentView(slot);
        List<String> heard = new ArrayList<>();
        slot.setNativeAdListener(new MoPubNative.NativeAdListener() {
            @Override
            public void onNativeShown(MoPubNative view) {
                heard.add("shown");
            }

            @Override
            public void onNativeClicked(MoPubNative view) {
                heard.add("clicked");
            }

            @Override
            public void onNativeFailed(MoPubNative view, TradPlusErrorCode errorCode) {
                heard.add("failed " + errorCode);
            }
        });
        slot.setAdUnitId("native-unit");
        slot.loadAd();
        // The bound ad view is expected to appear as the slot's first child once the load
        // completes.
        Await.until(() -> slot.getChildCount() > 0);

        FSAdViewLayout ad = (FSAdViewLayout) slot.getChildAt(0);
        assertTrue(ad.nativeAdTitle.getText().toString().startsWith("Native ad native"));
        assertEquals("Visit Now", ad.nativeAdCallToActionT.getText().toString());
        // The call to action stands on its own colour.
        assertNotEquals(Color.WHITE, ((ColorDrawable) ad.nativeAdCallToActionT.getBackground()).getColor());
        // The title reads "Native ad " followed by the ad's ID. That ID appears in the tracker
        // hits and the landing URL checked below.
        String id = ad.nativeAdTitle.getText().toString().substring("Native ad ".length());
        Await.until(() -> AdServer.trackerHits().contains("impress:" + id));

        // The ad's template places its parts: the icon sits where the template puts it.
        assertTrue(ad.indexOfChild(ad.nativeAdImage) >= 0);
        // The expected margins come from the served ad's template, not from fixed layout values.
        RelativeLayout.LayoutParams icon = (RelativeLayout.LayoutParams) ad.nativeAdIcon.getLayoutParams();
        assertEquals(16, icon.leftMargin);
        assertEquals(326, icon.topMargin);

        // The click must reach both the click tracker and the listener, leaving heard as exactly
        // shown then clicked, with no failure in between.
        ad.performClick();
        Await.until(() -> AdServer.trackerHits().contains("click:" + id));
        assertEquals(List.of("shown", "clicked"), heard);
        // The click opens the landing page in the browser.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mopub.common.MoPubBrowser", browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("URL").contains("/static/landing.html?ad=" + id));

        // The next ad the slot binds is laid out by its template too, with its own title.
        slot.loadAd();
        // The same layout object is reused, so the wait ends when its title no longer ends in the
        // first ad's ID.
        Await.until(() -> !ad.nativeAdTitle.getText().toString().endsWith(id));
        // An exact 600 by 500 measure, layout and draw give the slot a full view pass. isShown is
        // true only if the title and all of its parents are visible.
        slot.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        slot.layout(0, 0, 600, 500);
        slot.draw(new Canvas(Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888)));
        assertTrue(ad.nativeAdTitle.isShown());
    }
}
