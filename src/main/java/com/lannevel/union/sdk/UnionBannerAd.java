/*
 * Loaded banners come back through the listener as a list, or the listener gets an error code and
 * message instead; each banner exposes render and the view to add.
 */
package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

/**
 * 功能：聚合的横幅广告
 */
public interface UnionBannerAd {
    void render();

    View getView();

    interface UnionBannerAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionBannerAd> ads);
    }
}
