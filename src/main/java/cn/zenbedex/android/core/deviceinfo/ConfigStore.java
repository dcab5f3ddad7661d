/*
 * Saves and reads one config string under a single preferences key through SettingsReader. A read
 * falls back to an empty string when nothing was saved.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.device.SettingsReader;
import cn.zenbedex.android.core.device.StringUtils;

/**
 * The collection config the server sent last, kept in the SDK's preferences.
 */
public class ConfigStore {
    private static final String CONFIG_KEY = StringUtils.decryptString("", 61);
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public void saveConfig(Context context, String configText) {
        SettingsReader.putString(context, CONFIG_KEY, configText);
    }

    String readConfig(Context context) {
        // The cast assumes the stored value is a String. readConfig is package-private, so only
        // this package reads the value back.
        return (String) SettingsReader.getDefaultValue(context, CONFIG_KEY, "");
    }
}
