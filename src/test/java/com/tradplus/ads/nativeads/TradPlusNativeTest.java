/*
 * Checks that a TradPlusNative request fetches its unit's config and takes up its waterfall, and
 * how it fails. One listener, which records only failures, is shared by three requests. The first
 * request should adopt the Pangle source. A unit whose config has no source should fail with
 * NOTHING, and a request made after the device goes offline should fail with CONNECTION_ERROR.
 */
package com.tradplus.ads.nativeads;

import static org.junit.Assert.assertEquals;

import com.lannevel.box.Await;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** P3: a native request fetches its unit's config and takes its waterfall; with none, or offline, it fails. */
@RunWith(RobolectricTestRunner.class)
public class TradPlusNativeTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void requestTakesTheUnitsWaterfallAndFailsOffline() {
        List<TradPlusErrorCode> failures = new ArrayList<>();
        TradPlusNative.MoPubNativeNetworkListener listener = new TradPlusNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
            }

            @Override
            public void onNativeFail(TradPlusErrorCode errorCode) {
                failures.add(errorCode);
            }

            @Override
            public void onNativeClick(String adUnitID) {
            }
        };
        TradPlusNative request = new TradPlusNative(RuntimeEnvironment.getApplication(), "tp-native-1", listener);
        request.makeRequest();
        // The custom name changes only once the fetched waterfall is taken up, so this waits on
        // it.
        Await.until(() -> "Pangle".equals(request.getCustomName()));
        // "17" is the waterfall entry's placement id, which the request reports after adopting it.
        assertEquals("17", request.getPlacementId(true));
        // A unit whose config lists no source fails.
        new TradPlusNative(RuntimeEnvironment.getApplication(), "tp-native-empty", listener).makeRequest();
        Await.until(() -> !failures.isEmpty());

        // Clearing the active network info makes the app look offline to ConnectivityManager.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        new TradPlusNative(RuntimeEnvironment.getApplication(), "tp-native-2", listener).makeRequest();
        // No wait follows the offline request, so CONNECTION_ERROR has to be reported during
        // makeRequest itself, after the NOTHING from the empty unit.
        assertEquals(List.of(TradPlusErrorCode.NOTHING, TradPlusErrorCode.CONNECTION_ERROR), failures);
    }
}
