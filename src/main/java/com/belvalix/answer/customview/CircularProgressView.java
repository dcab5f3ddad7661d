/*
 * Draws a full light-gray ring and, over it, a round-capped arc whose sweep is the stored percent,
 * starting at the top.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：环形进度：灰色底环上按百分比画出橙色进度弧
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Percent, 0 to 100. */
    public void setProgress(int percent) {
        // Out-of-range input is clamped, e.g. 150 becomes 100 and -5 becomes 0; invalidate
        // schedules the redraw.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by half a stroke so the
        // stroke stays inside the view. For example, a 200×200 view gets a 20 px stroke and bounds
        // from 10 to 190.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        ring.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xFA, 0x64, 0x00));
        // The sweep is 360 × percent / 100 from -90°, so 25 draws the quarter from twelve to three
        // o'clock.
        canvas.drawArc(ring, -90, 360 * progress / 100f, false, paint);
    }
}
