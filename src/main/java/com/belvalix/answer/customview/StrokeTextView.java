/*
 * Draws text with an outline by pairing this TextView with a second TextView built from the same
 * attributes, whose paint strokes the glyphs 8 px wide in the border color. Each measure copies
 * this view's text into the outline view, and layout gives it the same bounds, so both place the
 * glyphs alike. onDraw paints the outline first and the normal text over it, leaving the fill on
 * top of the stroke.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevel.box.R;

public class StrokeTextView extends TextView {

    /**
     * Never added to a view hierarchy; it is measured, laid out and drawn only through the
     * overrides below.
     */
    public TextView strokeText=null;

    public StrokeTextView(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        strokeText = new TextView(context,set,defStyle);
        initStrokePaint();
    }

    public StrokeTextView(final Context context, final AttributeSet set) {
        super(context, set);
        strokeText = new TextView(context,set);
        initStrokePaint();
    }

    public StrokeTextView(final Context context) {
        super(context);
        strokeText = new TextView(context);
        initStrokePaint();
    }

    private void initStrokePaint() {
        TextPaint strokePaint = strokeText.getPaint();
        strokePaint.setStrokeWidth(8);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeText.setTextColor(getResources().getColor(R.color.border_yaoyaole_text));
        // Gravity is copied once at construction; later gravity changes on this view are not
        // mirrored.
        strokeText.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final CharSequence txt = strokeText.getText();
        // Text is only copied here, so the outline picks up new text on the next measure pass.
        if (txt == null || !txt.equals(this.getText())) {
            strokeText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        strokeText.draw(canvas);
        super.onDraw(canvas);
    }
}
