// Stand-in for the TradPlus SDK's native template (the SDK core is not served here): where each
// part of a native ad (title, text, icon, cover image, call to action) sits and how it is drawn.
package com.tradplus.ads.mobileads;

import java.util.HashMap;
import java.util.Map;

public class TradPlusAdPosition {
    private final Map<String, Position> positions = new HashMap<>();

    /** Each part's position, by its name ("canvas", "coverImage", "title", ...). */
    public Map<String, Position> getPositions() {
        return positions;
    }

    public class Position {
        public String name;
        public float x;
        public float y;
        public float width;
        public float heigth;
        public float textSize;
        public String color;
        public String bgColor;
        /** The canvas's width to height ratio. */
        public double scale;
        public boolean hasLeft;
        public boolean hasRight;
        public boolean hasDown;
        /** The column (1 left, 2 right) and row (1 top, 2 bottom) of the part. */
        public int index_x;
        public int index_y;
    }
}
