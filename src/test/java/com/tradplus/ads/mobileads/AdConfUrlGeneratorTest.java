/*
 * Checks the request URLs the ad SDK builds: the config URL uses https on the given host, with
 * path /api/v1_2/adconf, query v=1.2 and the app's package as "bundle". The open URL's path ends
 * with /api/v1_2/open.
 */
package com.tradplus.ads.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config and open request URLs: the host's path, the API version and the app's metadata. */
@RunWith(RobolectricTestRunner.class)
public class AdConfUrlGeneratorTest {

    @Test
    public void configAndOpenUrlsNameTheirPathVersionAndApp() {
        // Only the host is passed; scheme and path come from the generator.
        Uri adconf = Uri.parse(new AdConfUrlGenerator(RuntimeEnvironment.getApplication(), true).generateUrlString("api.adconfig.example"));
        assertEquals("https", adconf.getScheme());
        assertEquals("api.adconfig.example", adconf.getHost());
        assertEquals("/api/v1_2/adconf", adconf.getPath());
        // The version appears twice: as "v1_2" in the path and as "1.2" in the v query parameter.
        assertEquals("1.2", adconf.getQueryParameter("v"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), adconf.getQueryParameter("bundle"));
        Uri open = Uri.parse(new OpenUrlGenerator(RuntimeEnvironment.getApplication()).generateUrlString("api.adconfig.example"));
        // Only the path ending is checked, so any prefix before it passes.
        assertTrue(open.getPath().endsWith("/api/v1_2/open"));
    }
}
