// Stand-in for the Pangle ad SDK's internals (not served here): its app-wide config.
package com.bytedance.sdk.openadsdk.core;

public final class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /** The template category of ads whose interaction type names none. */
    public String getDefaultCategory() {
        return "0";
    }
}
