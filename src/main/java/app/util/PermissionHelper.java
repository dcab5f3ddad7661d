/*
 * Runs runtime permission requests for an Activity and routes each outcome to an annotated method
 * on the same object. The caller sets requestCode and permissions, then calls request. On
 * Marshmallow and later, permissions not yet held are requested from the system; otherwise the
 * @OnPermissionGranted method runs at once. The Activity then forwards its
 * onRequestPermissionsResult here, which picks the granted, denied or never-ask-again handler
 * whose requestCode matches.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods of Permission check.
 */
public final class PermissionHelper {
    /**
     * Must be set, together with permissions, before request; it selects which annotated method is
     * called.
     */
    public int requestCode;
    public String[] permissions;

    private Object target;

    private PermissionHelper(Object target) {
        this.target = target;
    }

    /**
     * Only Activity targets can be created here, although request also handles a Fragment target.
     */
    public static PermissionHelper from(Activity activity) {
        return new PermissionHelper(activity);
    }

    public final void request() {
        Object target = this.target;
        int requestCode = this.requestCode;
        String[] permissions = this.permissions;
        Logger.logDebugWithTag("kwest", "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // Below Marshmallow, permissions are granted at install time, so the granted handler runs
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> deniedPermissionsT = PermissionUtils.getDeniedPermissions(
                    PermissionUtils.getActivity(target), permissions);
            Logger.logDebugWithTag("kwest", "deniedPermissionsT:" + deniedPermissionsT.size());
            // Only the missing permissions are requested; the result arrives later through
            // onRequestPermissionsResult, so request returns without calling any handler.
            if (deniedPermissionsT.size() > 0) {
                if (target instanceof Activity) {
                    ((Activity) target).requestPermissions(deniedPermissionsT.toArray(new String[deniedPermissionsT.size()]), requestCode);
                } else if (target instanceof Fragment) {
                    ((Fragment) target).requestPermissions(deniedPermissionsT.toArray(new String[deniedPermissionsT.size()]), requestCode);
                } else {
                    throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
                }
                return;
            }
        }

        // Reached when nothing is missing or on older versions. If there is no matching
        // @OnPermissionGranted method, nothing happens, because invokeMethodWithArgs ignores a
        // null method.
        invokeGranted(target, requestCode);
    }


    /**
     * 一般是在Activity或者Fragment中的onRequestPermissionsResult中调用
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissionsT, int[] grantResults) {
        // Exceptions thrown while routing the result are logged and not rethrown.
        try {
            final Activity activityT = activity;
            final int requestCodeT = requestCode;
            final String[] permissionsT2 = permissionsT;
            final int[] grantResultsT = grantResults;
            handleResult(activityT, requestCodeT, permissionsT2, grantResultsT);
        } catch (Exception e) {
            Logger.logDebugWithTag("kwest", "onRequestPermissionsResult error:" + e.getMessage());
        }
    }


    /**
     * 处理请求权限结果
     */
    private static void handleResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || grantResults.length == 0) {
            // 请求被中断或取消
            return;
        }
        final List<String> deniedPermissions = new ArrayList<>();
        // Assumes grantResults and permissions line up index by index. Example: permissions
        // {CAMERA, LOCATION} with results {GRANTED, DENIED} gives deniedPermissions {LOCATION}.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        Logger.logDebugWithTag("kwest", "deniedPermissions.size()=" + deniedPermissions.size());
        if (deniedPermissions.size() > 0) {
            // A single denied permission that can no longer be asked for is enough to pick the
            // never-ask-again handler over the denied one.
            if (PermissionUtils.hasNeverAskAgain(PermissionUtils.getActivity(target), deniedPermissions)) {
                invokeNeverAskAgain(target, requestCode);
            } else {
                invokeDenied(target, requestCode);
            }
        } else {
            invokeGranted(target, requestCode);
        }
    }

    private static void invokeGranted(Object target, final int requestCode) {
        // 没有被拒绝的权限
        invokeMethod(target, PermissionUtils.findAnnotatedMethod(target.getClass(), OnPermissionGranted.class, requestCode));
    }

    private static void invokeDenied(Object target, final int requestCode) {
        // 已申请并拒绝权限，此时可以再次申请
        invokeMethod(target, PermissionUtils.findAnnotatedMethod(target.getClass(), OnPermissionDenied.class, requestCode));
    }

    private static void invokeNeverAskAgain(Object target, final int requestCode) {
        // 已申请并拒绝权限，且不在提示
        invokeMethod(target, PermissionUtils.findAnnotatedMethod(target.getClass(), OnPermissionNeverAskAgain.class, requestCode));
    }

    /**
     * Handlers are called with no arguments, so an annotated method must declare no parameters.
     */
    private static void invokeMethod(Object target, Method method) {
        invokeMethodWithArgs(target, method);
    }


    /**
     * 通过反射走方法代码
     *
     * @param target 目标
     * @param method 方法
     * @param args   参数
     */
    private static void invokeMethodWithArgs(Object target, final Method method, final Object... args) {
        if (method != null) {
            try {
                Logger.logDebugWithTag("kwest", "executeMethodWithParam:" + method.getName() + "activity=" + target.getClass().getName());
                // Reflective access failures and exceptions thrown inside the handler are printed,
                // not rethrown.
                if (!method.isAccessible()) method.setAccessible(true);
                method.invoke(target, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
