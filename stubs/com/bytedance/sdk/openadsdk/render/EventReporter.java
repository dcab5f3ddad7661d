// Stand-in for the Pangle ad SDK's internals (not served here): where the render bridge sends its events.
package com.bytedance.sdk.openadsdk.render;

import org.json.JSONObject;

public interface EventReporter {
    void sendEvent(String name, JSONObject data);
}
