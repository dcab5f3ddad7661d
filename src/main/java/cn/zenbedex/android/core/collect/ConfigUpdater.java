/*
 * Applies a server config JSON to four AppConfig fields and then saves the raw text. A field keeps
 * its current value when its key is absent or can't be converted.
 */
package cn.zenbedex.android.core.collect;

import android.content.Context;

import cn.zenbedex.android.core.config.AppConfig;
import cn.zenbedex.android.core.device.StringUtils;
import cn.zenbedex.android.core.deviceinfo.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用服务端返回的配置更新采集配置, 并保存下来
 */
public class ConfigUpdater {
    private static final ConfigUpdater instance = new ConfigUpdater();

    public static ConfigUpdater getInstance() {
        return instance;
    }

    public void updateConfig(String configText, Context context) throws JSONException {
        // Malformed text throws JSONException here, before any field changes or anything is saved.
        JSONObject config = new JSONObject(configText);
        AppConfig.timeout = config.optInt(StringUtils.decryptString("", 47), AppConfig.timeout);
        AppConfig.disabled = config.optBoolean(StringUtils.decryptString("", 66), AppConfig.disabled);
        AppConfig.killOnDebug = config.optBoolean(StringUtils.decryptString("", 95), AppConfig.killOnDebug);
        AppConfig.isDebug = config.optBoolean(StringUtils.decryptString("", 112), AppConfig.isDebug);
        // The raw text is saved rather than the merged values, so keys not read here are kept for
        // later.
        ConfigStore.getInstance().saveConfig(context, configText);
    }
}
