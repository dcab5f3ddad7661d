/*
 * Opens the system page of app details and permissions for this app, or launches another installed
 * app by package name. When that package has no launch intent, it falls back to the system page.
 * The MIUI version is read from a system property, and it is null on other systems.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 功能：打开系统或厂商安全中心的权限设置
 */
public final class PermissionSettingsHelper {
    private PermissionSettingsHelper() {
    }

    public static void openSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from any Context; starting an activity from a non-activity
        // context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the given app (a vendor's security centre); without it, the system settings. */
    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openSystemSettings(context);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The MIUI version name ("V6" to "V9" and on), or null on other systems. */
    public static String getMiuiVersion() {
        return PropertyUtils.getPropertyOrNull("ro.miui.ui.version.name");
    }
}
