// Stand-in for the Pangle ad SDK's internals (not served here): what the render bridge answers.
package com.bytedance.sdk.openadsdk.render;

import android.content.Context;

import org.json.JSONObject;

public interface RenderListener {
    void clearRenderers();

    void onShow();

    void onHide();

    void render(Context context, JSONObject json, String source, int type, boolean isNeedPort);

    void stopRender(Context context, JSONObject json);

    void unsubscribe(JSONObject json);
}
