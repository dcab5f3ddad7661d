/*
 * Feeds light events straight into a SensorRecorder and reads the kept lux values back as a
 * bracketed list. It checks that a reading arriving too soon after the last kept one is dropped
 * and that recording stops at five. The values are static, so clearValues runs first.
 */
package cn.zenbedex.android.core.deviceinfo;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Z2: sensor sampling keeps at most five readings a sensor, spaced by its interval. */
@RunWith(RobolectricTestRunner.class)
public class SensorRecorderTest {

    private static SensorEvent light(float lux) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT))
                .setValues(new float[]{lux}).build();
    }

    @Test
    public void readingsInsideTheIntervalAreSkippedAndFiveAreKept() throws Exception {
        SensorRecorder.clearValues();
        SensorRecorder recorder = new SensorRecorder();
        recorder.onSensorChanged(light(10));
        recorder.onSensorChanged(light(11));
        assertEquals("[10]", SensorRecorder.getLightValues());

        // Seven readings 100 ms apart: 20 to 23 join 10 to make five, and 24 to 26 are dropped
        // because the list is full.
        for (int lux = 20; lux < 27; lux++) {
            Thread.sleep(100);
            recorder.onSensorChanged(light(lux));
        }
        assertEquals("[10, 20, 21, 22, 23]", SensorRecorder.getLightValues());
    }
}
