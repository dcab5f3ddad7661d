/*
 * Same shape as the banner: each ad has a view and render, and the listener gets either a list of
 * ads or an error code and message.
 */
package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

/**
 * 功能：聚合的竖版视频广告
 */
public interface UnionDrawVideoAd {
    View getView();

    void render();

    interface UnionDrawVideoAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionDrawVideoAd> ads);
    }
}
