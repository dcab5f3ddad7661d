/*
 * Polls a condition on the test thread, idling the main looper before each check so that posted
 * HTTP callbacks run. It gives up after ten seconds of wall-clock time and then fails with a
 * message.
 */
package com.lannevel.box;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: the HTTP callbacks arrive on it. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        // Wall-clock time, because the HTTP answers come from real threads and not from the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs any callbacks that have arrived, so the check sees their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One last check, so a condition met right at the deadline still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
