/*
 * Builds styled text by giving chosen substrings an absolute pixel text size and a foreground
 * color. It walks the list in order, so repeated substrings map to successive occurrences.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * 功能：把文字中的若干片段设为指定字号和颜色
 */
public final class SpannableTextBuilder {
    private SpannableTextBuilder() {
    }

    public static final class SpanInfo {
        final String part;
        final int textSizePx;
        final int color;

        public SpanInfo(String part, int textSizePx, int color) {
            this.part = part;
            this.textSizePx = textSizePx;
            this.color = color;
        }
    }

    /** Styles each part where it first occurs after the previous one; parts not found are skipped. */
    public static CharSequence build(Context context, String text, List<SpanInfo> infos) {
        SpannableString result = new SpannableString(text);
        // Search start for the next part. Moving it past each match lets two equal parts style two
        // different occurrences: parts "50" and "50" in "Get 50, then 50" land at 4 and 13.
        int from = 0;
        for (SpanInfo info : infos) {
            // Null or empty parts are skipped without moving the search start.
            if (info.part == null || info.part.isEmpty()) {
                continue;
            }
            int start = text.indexOf(info.part, from);
            if (start < 0) {
                // A part that occurs only before the previous match falls back to its first
                // occurrence in the whole text, so its span may overlap an earlier one.
                start = text.indexOf(info.part);
            }
            if (start < 0) {
                continue;
            }
            int end = start + info.part.length();
            // AbsoluteSizeSpan's one-argument constructor takes pixels, so callers convert from dp
            // or sp first.
            result.setSpan(new AbsoluteSizeSpan(info.textSizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(info.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        return result;
    }
}
