/*
 * Saves a banner config for one unit through the ConfigCache singleton and reads it back under
 * three conditions, in a fixed order: straight after the save, after a version entry for the unit
 * is written into ACache, and with the global local-debug flag set. The first two phases each
 * expect one miss followed by a hit, and the last expects only a miss. The cache and ACache keep
 * their state from one phase to the next, so the steps cannot be reordered.
 */
package com.tradplus.ads.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tradplus.ads.mobileads.util.ACache;
import com.tradplus.ads.network.response.ConfigResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P3: a saved config is served again, but not across an SDK version change or in debug mode. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    @Test
    public void savedConfigIsServedUntilTheSdkVersionChanges() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigResponse config = new ConfigResponse();
        config.ad_type = "banner";
        ConfigCache cache = ConfigCache.getInstance();
        cache.saveConfigResponse(context, "unit-1", config);

        // The test expects the first read after a save to miss and the second to return the saved
        // config, judged by its ad type.
        assertNull(cache.getCachedConfig(context, "unit-1"));
        assertEquals("banner", cache.getCachedConfig(context, "unit-1").getAdType());

        // The key is "version" followed by the unit ID. After this write, the next read is
        // expected to miss and the one after it to hit again.
        ACache.get(context).put("versionunit-1", "5.0.0");
        assertNull(cache.getCachedConfig(context, "unit-1"));
        assertEquals("banner", cache.getCachedConfig(context, "unit-1").getAdType());

        // The flag is a static shared by every test, so the finally block resets it even when the
        // assertion fails.
        TradPlus.isLocalDebugMode = true;
        try {
            assertNull(cache.getCachedConfig(context, "unit-1"));
        } finally {
            TradPlus.isLocalDebugMode = false;
        }
    }
}
