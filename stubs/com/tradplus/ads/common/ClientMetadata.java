// Stand-in for a TradPlus SDK helper (the SDK core is not served here): what a request says about the app and the device.
package com.tradplus.ads.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public final class ClientMetadata {
    private static ClientMetadata instance;
    public final String appPackageName;
    public final String appVersion;
    public final String deviceModel;
    public final String osVersion;
    private final String androidId;

    private ClientMetadata(Context context) {
        appPackageName = context.getPackageName();
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(appPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        appVersion = version == null ? "" : version;
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = id == null ? "" : id;
    }

    public static synchronized ClientMetadata getInstance(Context context) {
        if (instance == null) {
            instance = new ClientMetadata(context.getApplicationContext());
        }
        return instance;
    }

    /** No Play Services here: the id Android gives when there is no advertising id. */
    public String getAdvertisingId() {
        return "00000000-0000-0000-0000-000000000000";
    }

    /** The version of this SDK stand-in. */
    public String getSdkVersion() {
        return "6.3.0";
    }

    public String getAndroidId() {
        return androidId;
    }
}
