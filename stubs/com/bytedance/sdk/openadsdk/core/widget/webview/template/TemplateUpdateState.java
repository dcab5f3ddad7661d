// Stand-in for the Pangle ad SDK's internals (not served here): whether a newer template version has arrived.
package com.bytedance.sdk.openadsdk.core.widget.webview.template;

public final class TemplateUpdateState {
    private static final TemplateUpdateState instance = new TemplateUpdateState();
    private volatile boolean updated;

    public static TemplateUpdateState getInstance() {
        return instance;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
