/*
 * Routes events to one of two sinks by their type. The router's constructor takes the java sink
 * first and the native one second, and handle reports true for both types.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Events routed by their type. */
@RunWith(RobolectricTestRunner.class)
public class EventRouterTest {

    @Test
    public void eventsGoToTheSinkOfTheirType() {
        List<String> got = new ArrayList<>();
        EventRouter router = new EventRouter(event -> got.add("java"), event -> got.add("native"));
        assertTrue(router.handle(new Event(EventType.NATIVE)));
        assertTrue(router.handle(new Event(EventType.JAVA)));
        // The list records the calls in order, so a swapped pair of sinks would show as ["java",
        // "native"].
        assertEquals(List.of("native", "java"), got);
    }
}
