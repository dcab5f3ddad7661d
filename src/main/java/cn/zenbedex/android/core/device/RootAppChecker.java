/*
 * Returns true at the first package in its fixed list that the package manager finds, so the order
 * only changes how many lookups run.
 */
package cn.zenbedex.android.core.device;

import android.content.pm.PackageManager;

/**
 * Whether a root manager app is installed.
 */
public class RootAppChecker {
    private static final String[] ROOT_APPS = {StringUtils.decryptString("", 21), StringUtils.decryptString("", 44),
            StringUtils.decryptString("", 63), StringUtils.decryptString("", 91), StringUtils.decryptString("", 118)};

    public static boolean hasRootApps(PackageManager pm) {
        for (String pkg : ROOT_APPS) {
            if (PackageQuery.getPackageInfo(pm, pkg) != null) {
                return true;
            }
        }
        return false;
    }
}
