/*
 * Returns the app's first-install and last-update times in milliseconds, joined by a comma (such
 * as "1000,2000"), or an empty string when package info is unavailable.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * When the app was installed and last updated.
 */
public class ContextValueReader {
    private static final ContextValueReader instance = new ContextValueReader();

    public static ContextValueReader getInstance() {
        return instance;
    }

    public String read(Context context) {
        PackageInfo info = PackageQuery.getPackageInfo(context.getPackageManager(), context.getPackageName());
        return info == null ? "" : info.firstInstallTime + "," + info.lastUpdateTime;
    }
}
