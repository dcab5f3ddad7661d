/*
 * Drives three drawing helpers directly: an HTML tag handler that adds size and strike spans while
 * text is appended, a curve evaluator sampled at its midpoint, and a view's touch handling. Each
 * test builds its own object, so the tests share no state.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.helpers.AttributesImpl;

/** The text, curve and red packet pieces no screen uses yet, called as their signatures imply. */
@RunWith(RobolectricTestRunner.class)
public class DrawingPiecesTest {

    @Test
    public void spanTagsSizeTheFontAndStrikeTheDeleted() {
        SpanTagHandler handler = new SpanTagHandler();
        SpannableStringBuilder text = new SpannableStringBuilder();
        AttributesImpl size = new AttributesImpl();
        size.addAttribute("", "size", "size", "CDATA", "20");
        // Opening the font tag marks where "big" begins. The closing call below needs no
        // attributes, so it passes null.
        handler.handleTag(true, "font", text, size);
        text.append("big");
        handler.handleTag(false, "font", text, null);
        text.append(" and ");
        // Only the deleted text is the handler's own: the caller leaves it to it.
        assertTrue(handler.handleTag(true, "del", text, null));
        text.append("old");
        handler.handleTag(false, "del", text, null);
        // "big" fills 0..3 and " and " fills 3..8, so the size span must end at 3 and the strike
        // must start at 8, where "old" begins.
        AbsoluteSizeSpan[] sizes = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(3, text.getSpanEnd(sizes[0]));
        StrikethroughSpan[] struck = text.getSpans(0, text.length(), StrikethroughSpan.class);
        assertEquals(8, text.getSpanStart(struck[0]));
        // The span is exclusive at both ends, so text appended after "old" would not be struck.
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text.getSpanFlags(struck[0]));
    }

    @Test
    public void curvePassesMidwayTowardsItsControlPoint() {
        // A quadratic curve at t = 0.5 weighs start, control and end by 1/4, 1/2 and 1/4. That
        // gives x = 0.5·100 = 50 and y = 0.5·40 + 0.25·80 = 40.
        PointF mid = (PointF) new BezierEvaluator(new PointF(100, 40)).evaluate(0.5f, new PointF(0, 0), new PointF(0, 80));
        assertEquals(50f, mid.x, 0.001f);
        assertEquals(40f, mid.y, 0.001f);
    }

    @Test
    public void redPacketTakesATap() {
        RedPacketView packet = new RedPacketView(RuntimeEnvironment.getApplication());
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (1, 1) is enough to set clicked; no ACTION_UP follows.
        packet.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(packet.clicked);
    }
}
