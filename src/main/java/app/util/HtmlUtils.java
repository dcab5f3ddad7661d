/*
 * Builds styled text from an HTML string. The TagSoup SAX parser reads the string, and its text
 * events are appended to one SpannableStringBuilder as they arrive. Each start tag goes first to
 * the optional TagHandler. An unclaimed tag other than br is pushed on a stack with its start
 * offset and a copy of its attributes. The matching end tag pops it and applies a bold, italic or
 * font colour span over the text collected since then. If parsing throws, the source comes back as
 * unstyled text.
 */
package app.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 功能：HTML 文本转 Spanned；标签先交给 TagHandler（带属性），它不处理的 b/i/font color/br 由这里处理
 */
public final class HtmlUtils {
    public interface TagHandler {
        /** Returns true when it handled the tag. */
        boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    private HtmlUtils() {
    }

    public static String getAttributeValue(Attributes attributes, String name) {
        return attributes == null ? null : attributes.getValue(name);
    }

    public static Spanned fromHtml(String source, final TagHandler handler) {
        final SpannableStringBuilder output = new SpannableStringBuilder();
        final Deque<Object[]> open = new ArrayDeque<>();
        Parser parser = new Parser();
        parser.setContentHandler(new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // SAX only guarantees an Attributes object during this callback, so a copy is kept
                // for the handler and for the stack entry that endElement reads later.
                Attributes copy = new AttributesImpl(attributes);
                if (handler != null && handler.handleTag(true, localName, output, copy)) {
                    return;
                }
                if ("br".equalsIgnoreCase(localName)) {
                    output.append('\n');
                } else {
                    // Every unclaimed tag is pushed, including tags that get no span, so that each
                    // end tag meets its own start on top of the stack.
                    open.push(new Object[]{localName, output.length(), copy});
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                // End tags reach the handler with null attributes, so handlers must accept null
                // there; getAttributeValue returns null for it.
                if (handler != null && handler.handleTag(false, localName, output, null)) {
                    return;
                }
                // An end tag is dropped unless it names the entry on top of the stack, so for b
                // then i open, a close of b alone leaves both entries in place.
                if (open.isEmpty() || !localName.equalsIgnoreCase((String) open.peek()[0])) {
                    return;
                }
                Object[] start = open.pop();
                int from = (Integer) start[1];
                Object span = null;
                if ("b".equalsIgnoreCase(localName) || "strong".equalsIgnoreCase(localName)) {
                    span = new StyleSpan(Typeface.BOLD);
                } else if ("i".equalsIgnoreCase(localName) || "em".equalsIgnoreCase(localName)) {
                    span = new StyleSpan(Typeface.ITALIC);
                } else if ("font".equalsIgnoreCase(localName)) {
                    String color = getAttributeValue((Attributes) start[2], "color");
                    if (color != null) {
                        try {
                            span = new ForegroundColorSpan(Color.parseColor(color));
                        } catch (IllegalArgumentException e) {
                            span = null;
                        }
                    }
                }
                // An element with no text gets no span: for <b></b> at offset 5, from is 5 and the
                // length is still 5.
                if (span != null && from < output.length()) {
                    output.setSpan(span, from, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                output.append(new String(ch, start, length));
            }
        });
        try {
            // A null source is parsed as empty text, which gives an empty result.
            parser.parse(new InputSource(new StringReader(source == null ? "" : source)));
        } catch (Exception e) {
            return new SpannableStringBuilder(source == null ? "" : source);
        }
        return output;
    }
}
