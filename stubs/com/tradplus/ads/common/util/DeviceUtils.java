// Stand-in for the TradPlus SDK core (not served here): device state.
package com.tradplus.ads.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isScreenLandscapeOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getScreenOrientationToString(Activity activity) {
        return getScreenOrientationToString(activity.getResources().getConfiguration().orientation);
    }

    /** 1 portrait, 2 landscape, as Configuration and the sources' direction count them. */
    public static String getScreenOrientationToString(int orientation) {
        return orientation == 2 ? "landscape" : orientation == 1 ? "portrait" : "undefined";
    }
}
