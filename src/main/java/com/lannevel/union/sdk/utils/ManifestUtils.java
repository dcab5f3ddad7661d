/*
 * Reads a string value from the app's manifest meta-data, returning an empty string when the
 * meta-data or the package is missing.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {

    public static String getMetadata(Context context, String key) {
        String value = "";
        try {
            String pkgName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Bundle.getString returns null for an absent or non-string key, so callers can
                // get null as well as "".
                value = appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
