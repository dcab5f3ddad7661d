// Stand-in for a TradPlus SDK helper (the SDK core is not served here): what a request says about the app and the device.
package com.tradplus.ads.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class ClientMetadata {
    private static ClientMetadata instance;
    public final String appPackageName;
    public final String appVersion;
    public final String deviceModel;
    public final String osVersion;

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
    }

    public static synchronized ClientMetadata getInstance(Context context) {
        if (instance == null) {
            instance = new ClientMetadata(context.getApplicationContext());
        }
        return instance;
    }
}
