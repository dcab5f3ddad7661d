// Stand-in for the highlight model of the NewbieGuide library (not served here), which the app's
// own guide code (app.util.GuideHighlight) implements.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import app.util.GuideConfig;

public interface HighLight {
    /**
     * Only RECTANGLE here; NewbieGuide's Shape also has circle, oval and round-rectangle holes.
     */
    enum Shape {
        RECTANGLE
    }

    /** The shape of the hole. */
    Shape getShape();

    /** The hole's bounds in the coordinates of the given target view. */
    RectF getRectF(View target);

    /** The radius of a round hole. */
    float getRadius();

    /** The corner radius of a rectangular hole. */
    int getRound();

    /** The click listener and tip of this highlight. */
    GuideConfig getOptions();
}
