package app.util;

/**
 * A string value with its width and height.
 */

public final class TextLayout {
    /**
     * Holds a bare carriage return; no code shown here reads it.
     */
    public static String lineBreak = "\r";
    public final String text;
    public final float width, height;

    /**
     * Stores the given values as they are, with no range check on width or height.
     */
    public TextLayout(String text, float width, float height) {
        this.text = text;
        this.width = width;
        this.height = height;
    }

}
