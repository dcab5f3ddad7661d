/*
 * Returns a new Renderer for the ad on every call, which gives code outside the package a way to
 * reach the package-private constructor.
 */
package util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.model.AdInfo2;

/**
 * Makes the renderer of an ad.
 */
public class RendererFactory {
    public static Renderer create(Context context, AdInfo2 ad, String source) {
        return new Renderer(ad);
    }
}
