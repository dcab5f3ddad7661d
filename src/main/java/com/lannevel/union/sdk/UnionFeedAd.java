/*
 * A loaded feed ad with its view, the views that should take clicks, render and release; the
 * listener gets either a list of these ads or an error.
 */
package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

/**
 * 功能：聚合的信息流广告
 */
public interface UnionFeedAd {
    View getView();

    void setClickViews(List<View> views);

    void render();

    void release();

    interface UnionFeedAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionFeedAd> ads);
    }
}
