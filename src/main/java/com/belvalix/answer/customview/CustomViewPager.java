/*
 * Adds nothing to ViewPager; the two-argument constructor lets it be inflated from XML.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 功能：视频 Tab 的分页容器
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
