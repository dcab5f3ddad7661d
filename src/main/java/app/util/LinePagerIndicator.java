/*
 * Draws one filled rectangle along the bottom edge of its own view, under the bounds of the last
 * selected title. onTitleSelected stores that title's left and right edges and asks for a redraw.
 * onDraw then either spans those edges or centres a line of the set width between them.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 功能：Tab 下划线：画在选中标题的下方；模式 0 与标题同宽，2 为固定宽度居中
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line as wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line of the given width, centred under the title. */
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private int titleLeft;
    private int titleRight;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /** The first colour draws the line. */
    public void setColors(int... colors) {
        // Only colors[0] is read, so at least one colour must be passed.
        paint.setColor(colors[0]);
    }

    @Override
    public void onTitleSelected(View title) {
        // getLeft and getRight are relative to the title's parent, so the line lines up only if
        // this view shares that horizontal origin.
        titleLeft = title.getLeft();
        titleRight = title.getRight();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = titleLeft;
        float right = titleRight;
        // Any mode other than MODE_EXACTLY spans the title; centred example: title 100 to 300 with
        // width 40 draws 180 to 220.
        if (mode == MODE_EXACTLY) {
            float center = (titleLeft + titleRight) / 2f;
            left = center - lineWidth / 2;
            right = center + lineWidth / 2;
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
