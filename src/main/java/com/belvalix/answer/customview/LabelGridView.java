package com.belvalix.answer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that reports its full content height, for use inside scrolling parents.
 */
public class LabelGridView extends GridView {
    public LabelGridView(Context context) {
        super(context);
    }

    // Measures with a large AT_MOST height so every row is laid out.
    @Override
    protected void onMeasure(int i, int i2) {
        // AT_MOST with MAX_VALUE >> 2 keeps the size within the 30-bit spec field, so the grid
        // measures every row instead of only the visible ones.
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, Integer.MIN_VALUE));
    }

    public LabelGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
