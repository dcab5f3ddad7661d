/*
 * Builds one red packet cell in code: a square image, a horizontal progress bar of the same width
 * and a small time label, stacked vertically and centred. The three child views are public so that
 * list code can set them directly.
 */
package com.belvalix.answer.tinyredpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 功能：小红包格子：红包图、等待进度与剩余时间
 */
public class TinyRedPackItemView extends LinearLayout {
    public final ImageView redPackImage;
    public final ProgressBar progressBar;
    public final TextView timeText;

    public TinyRedPackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // This is 40 dp converted to pixels and truncated; at density 2.75 it is 110 px, used for
        // both sides of the image and for the bar width.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        redPackImage = new ImageView(context);
        addView(redPackImage, new LayoutParams(size, size));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, progress values are read as percentages.
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(size, LayoutParams.WRAP_CONTENT));
        timeText = new TextView(context);
        timeText.setTextSize(10);
        addView(timeText);
    }

    public void setRedPackImg(int resId) {
        redPackImage.setImageResource(resId);
    }
}
