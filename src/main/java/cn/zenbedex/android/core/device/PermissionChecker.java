package cn.zenbedex.android.core.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 权限与SDK版本检测工具类
 */
public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permission);
    }

    public static boolean hasAnyPermission(Context context, String... permissions) {
        if (permissions.length == 0)
            return false;

        boolean flag = false;

        for (String p : permissions) {
            if (context.checkCallingOrSelfPermission(p) == 0) {
                flag = true;
            }
        }

        return flag;
    }

    public static boolean isBelowSdk(int sdkInt) {
        return Build.VERSION.SDK_INT < sdkInt;
    }


    /**
     * 如果当前手机设备SDK版本号大于等于指定SDK版本号
     *
     * @param sdkInt
     *         SDK版本号
     */
    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
