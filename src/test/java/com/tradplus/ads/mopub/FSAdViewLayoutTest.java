/*
 * Unit tests of FSAdViewLayout's native template handling, using positions built by at() and no
 * server. One test asks getNeedFeedBackStr which part needs room. The other lays out a template
 * that has no call-to-action and checks the body text colour.
 */
package com.tradplus.ads.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import com.tradplus.ads.mobileads.TradPlusAdPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The native template: a call-to-action right of the title and text is the one that needs room. */
@RunWith(RobolectricTestRunner.class)
public class FSAdViewLayoutTest {

    private static TradPlusAdPosition.Position at(float x, float y, float width, float height) {
        // Position is an inner class, so it needs an enclosing TradPlusAdPosition instance; the
        // field heigth is spelled as it stands.
        TradPlusAdPosition.Position position = new TradPlusAdPosition().new Position();
        position.x = x;
        position.y = y;
        position.width = width;
        position.heigth = height;
        return position;
    }

    @Test
    public void callToActionRightOfTheTextNeedsRoom() {
        FSAdViewLayout layout = new FSAdViewLayout(RuntimeEnvironment.getApplication());
        Map<String, TradPlusAdPosition.Position> template = new HashMap<>();
        // Title and text both span x 10 to 210, and title reaches from y 10 down to the text's
        // bottom at 55.
        template.put("title", at(10, 10, 200, 20));
        template.put("text", at(10, 35, 200, 20));
        // The button starts at x 250, right of the text's edge at 210, and its rows from 15 to 45
        // overlap the text's rows, so it is the part reported.
        template.put("calltoaction", at(250, 15, 60, 30));
        assertEquals("calltoaction", layout.getNeedFeedBackStr(template));
        // Below the text instead: nothing to make room for.
        template.put("calltoaction", at(10, 80, 60, 30));
        assertNull(layout.getNeedFeedBackStr(template));
    }

    /** A template with a title and text but no call-to-action still lays out and styles its text. */
    @Test
    public void templateWithoutACallToActionStillStylesItsText() {
        FSAdViewLayout layout = new FSAdViewLayout(RuntimeEnvironment.getApplication());
        Map<String, TradPlusAdPosition.Position> template = new HashMap<>();
        template.put("title", at(10, 10, 200, 20));
        template.put("text", at(10, 35, 200, 20));
        template.get("title").color = "#000000";
        template.get("text").color = "#ff0000";
        HashMap<String, ArrayList<String>> lines = new HashMap<>();
        // Only the title gets lines here, so the body colour below comes from the template alone.
        lines.put("title", new ArrayList<>(List.of("Title")));
        layout.setAdsPosition3(template, 0, 0, lines, 1, 1f);
        // #ff0000 parses to Color.RED, showing that the "text" position's colour reached
        // nativeAdBody.
        assertEquals(Color.RED, layout.nativeAdBody.getCurrentTextColor());
    }
}
