// Stand-in for the Pangle ad SDK's internals (not served here): a screen that hosts a rendered video ad.
package com.bytedance.sdk.openadsdk.core.video.ui;

public interface VideoHost {
    void onRendererStopped();
}
