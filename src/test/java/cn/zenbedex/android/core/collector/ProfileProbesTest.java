package cn.zenbedex.android.core.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenbedex.android.core.deviceinfo.Resolvers;

/** Z2: the probes fill the report's items; a probe that fails is kept apart with its error. */
@RunWith(RobolectricTestRunner.class)
public class ProfileProbesTest {

    @Test
    public void probesFillTheReportAndAFailingProbeKeepsItsError() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceInfoCollector report = new DeviceInfoCollector();
        Resolvers.collectAll(context, report);

        assertTrue(report.item46.success);
        assertEquals(context.getFilesDir().getAbsolutePath(), report.item46.value);
        assertTrue(report.item85.success);
        assertEquals(false, report.item85.value);
        // The location probe runs on a thread that has its looper already.
        assertTrue(report.item60.success);

        report.collectM2(() -> {
            throw new IllegalStateException("probe broke");
        });
        assertFalse(report.item2.success);
        assertTrue(report.item2.text.contains("probe broke"));
    }

    @Test
    public void multiValueItemsFailTogetherAndNumbersThatDoNotParseBecomeMinusOne() {
        DeviceInfoCollector report = new DeviceInfoCollector();
        report.collectM42ToM44(() -> null);
        assertFalse(report.item42.success);
        assertFalse(report.item44.success);
        assertEquals(-1L, report.item42.value);

        report.collectM34(() -> new WifiScanResultList());
        assertNotNull(report.item34.value);
    }
}
