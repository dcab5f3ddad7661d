/*
 * A GridView that measures itself as tall as all its rows, so that it can sit inside a parent that
 * would otherwise give it unbounded or short height.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScrollView extends GridView {

    /**
     * True from onMeasure until the next onLayout.
     */
    public boolean measuring = false;

    public GridViewInScrollView(Context context) {
        super(context);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // stay in range; AT_MOST then lets the grid take the full height of its content.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }
}
