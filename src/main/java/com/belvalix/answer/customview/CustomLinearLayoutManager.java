/*
 * Adds nothing to LinearLayoutManager; the constructor only passes context, orientation and
 * reverse layout through.
 */
package com.belvalix.answer.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 功能：视频流的线性布局管理器
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
