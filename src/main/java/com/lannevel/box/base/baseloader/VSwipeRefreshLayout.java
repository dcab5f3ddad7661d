/*
 * A SwipeRefreshLayout that adds only the XML constructor, so it can be declared in layouts.
 */
package com.lannevel.box.base.baseloader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 功能：视频流的下拉刷新布局
 */
public class VSwipeRefreshLayout extends SwipeRefreshLayout {
    public VSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
