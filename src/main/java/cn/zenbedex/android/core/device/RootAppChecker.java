package cn.zenbedex.android.core.device;

import android.content.pm.PackageManager;

/**
 * Whether a root manager app is installed.
 */
public class RootAppChecker {
    private static final String[] ROOT_APPS = {"com.topjohnwu.magisk", "eu.chainfire.supersu",
            "com.noshufou.android.su", "com.koushikdutta.superuser", "com.kingroot.kinguser"};

    public static boolean hasRootApps(PackageManager pm) {
        for (String pkg : ROOT_APPS) {
            if (PackageQuery.getPackageInfo(pm, pkg) != null) {
                return true;
            }
        }
        return false;
    }
}
