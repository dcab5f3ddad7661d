// Stand-in for the Pangle ad SDK's internals (not served here): the SDK's context and settings.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

public final class SdkSettings {
    private static final SdkSettings settings = new SdkSettings();
    private static Context context;

    public static SdkSettings getSettings() {
        return settings;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** How often cached templates are checked again. */
    public int getTemplateIntervalSeconds() {
        return 600;
    }
}
