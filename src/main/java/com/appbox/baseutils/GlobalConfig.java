/*
 * Lazily builds one process-wide config from the application context. The version name and user
 * agent are fixed when the instance is built; the device id is loaded or created on first request.
 * getInstance and getDeviceId are synchronized, so concurrent first calls share one instance and
 * one id.
 */
package com.appbox.baseutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lannevel.box.BaseApplication;

import java.util.UUID;

import app.util.SpFileHelper;

/**
 * 功能：全局配置：调试开关、设备号、版本号、UA
 */
public final class GlobalConfig {
    public static boolean DEBUG = true;
    private static GlobalConfig instance;

    public final Context context;
    public final String versionName;
    public final String userAgent;
    private String deviceId;

    private GlobalConfig(Context context) {
        this.context = context;
        String version = "1.0";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Falls back to 1.0 both when the package lookup fails and when the package declares no
        // version name.
        this.versionName = version == null ? "1.0" : version;
        // Takes the form Answer/<versionName> (Android <release>; <device model>).
        this.userAgent = "Answer/" + versionName + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static synchronized GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig(BaseApplication.getContext());
        }
        return instance;
    }

    /** A random id made on first use and kept in the app's preferences. */
    public synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = SpFileHelper.getString("file_device", "device_id", "");
            if (deviceId.length() == 0) {
                // A UUID with its dashes stripped gives 32 hex characters. It is stored so later
                // launches read the same id instead of creating a new one.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                SpFileHelper.putString("file_device", "device_id", deviceId);
            }
        }
        return deviceId;
    }
}
