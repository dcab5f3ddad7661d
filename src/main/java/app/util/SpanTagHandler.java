/*
 * Turns <font size> and <del> tags met while parsing HTML into absolute-size and strikethrough
 * spans. An opening tag pushes the current output length as its start offset, and font also pushes
 * its size attribute. A closing tag pops a start offset and spans from there to the current end.
 * The two tags share one offset stack, so they must be properly nested. Only del tags return true.
 */
package app.util;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import com.lannevel.box.BaseApplication;

import java.util.Stack;

import org.xml.sax.Attributes;

public final class SpanTagHandler implements HtmlUtils.TagHandler {

    /**
     * Start offsets of open font and del tags, in nesting order, created lazily on first use.
     */
    private Stack<Integer> tagStartOffsets;
    private Stack<String> fontSizes;

    @Override
    public final boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        if (opening) {
            if (tag.equalsIgnoreCase("font")) {
                if (tagStartOffsets == null) {
                    tagStartOffsets = new Stack<>();
                }
                tagStartOffsets.push(output.length());
                if (fontSizes == null) {
                    fontSizes = new Stack<>();
                }
                String size = HtmlUtils.getAttributeValue(attributes, "size");
                fontSizes.push(size);
            } else if (tag.equalsIgnoreCase("del")) {
                if (tagStartOffsets == null) {
                    tagStartOffsets = new Stack<>();
                }
                tagStartOffsets.push(output.length());
            }
        } else {
            if (tag.equalsIgnoreCase("font")) {
                if (!fontSizes.empty()) {
                    try {
                        // The size is read as sp and converted to pixels, so size "16" gives a
                        // span of spToPx(16). A missing or non-numeric size throws here, is
                        // caught, and no span is added.
                        int size = Integer.parseInt(fontSizes.pop());
                        Object span = new AbsoluteSizeSpan(DensityUtil.spToPx(BaseApplication.getContext(), size));
                        output.setSpan(span, tagStartOffsets.pop(), output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (tag.equalsIgnoreCase("del")) {
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the
                // strikethrough.
                output.setSpan(new StrikethroughSpan(), tagStartOffsets.pop(), output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (tag.equalsIgnoreCase("del")) {
            return true;
        } else {
            return false;
        }
    }
}
