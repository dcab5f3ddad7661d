package com.lannevel.adx.sdk.ad.widget;

import android.view.View;

/**
 * 功能：给按钮加点击水波纹背景
 */
public class RippleSupport {
    /**
     * Sets a drawable resource as the view's background; a null view is ignored.
     */
    public static void setRipple(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }
}
