/*
 * Static checks behind PermissionHelper and PermissionReporter. They resolve an Activity from an
 * Activity or Fragment target and list the permissions not yet held. They tell still-askable
 * denials from never-ask-again ones via shouldShowRequestPermissionRationale, and find the
 * annotated handler for a request code by reflection. Each query treats a null Activity as nothing
 * to report, swallows exceptions, and returns what it found so far.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper utils of Permission check.
 */
public final class PermissionUtils {
    /**
     * Fragment is checked first; a Fragment not attached to an Activity yields null, as does any
     * other target type.
     */
    public static Activity getActivity(Object target) {
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        if (target instanceof Activity) {
            return (Activity) target;
        }
        return null;
    }

    /**
     * 查询权限
     */
    public static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        final List<String> deniedPermissions = new ArrayList<>();
        if (activity == null) return deniedPermissions;

        // An exception stops the scan, and the permissions found before it are returned; a null
        // permissions array also lands here, giving an empty list.
        try {
            for (final String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
        } catch (Exception ex) {
        }

        return deniedPermissions;
    }


    /**
     * 查询被拒绝但仍可再次询问的权限
     */
    public static List<String> getRationalePermissions(final Activity activity, final String... permissions) {
        final List<String> deniedPermissions = new ArrayList<>();
        if (activity == null) return deniedPermissions;

        try {
            for (final String permission : permissions) {
                // 未允许权限 并且 已经拒绝过但是没有勾选不再提示，可以再次询问
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    deniedPermissions.add(permission);
                }
            }
        } catch (Exception ex) {

        }

        return deniedPermissions;
    }

    /**
     * 已申请并拒绝权限，且不在提示
     */
    public static boolean hasNeverAskAgain(final Activity activity, final List<String> permissions) {
        if (activity == null) return false;

        try {
            // Returns true at the first permission that is not granted and has no rationale to
            // show; if none qualifies, or an exception occurs, the result is false.
            for (final String permission : permissions) {
                Logger.logDebugWithTag("kwest", "hasNeverAskAgainPermission:" + permission);
                // 未允许权限 并且 勾选了不再提示
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * 通过反射找到注释的方法。
     *
     * @param targetClass    类
     * @param annotationType 注释
     * @param requestCode    请求码
     * @param <A>            泛型
     * @return 返回方法
     */
    public static <A extends Annotation> Method findAnnotatedMethod(
            Class targetClass, Class<A> annotationType, int requestCode) {
        // getMethods covers only public methods, inherited ones included, so a private or
        // protected handler is never found. The first match in reflection order wins, and that
        // order is unspecified, so two handlers with the same annotation and code may be picked
        // either way.
        final Method[] methods = targetClass.getMethods();
        for (Method method : methods) {
            if (!method.isAnnotationPresent(annotationType)) {
                continue;
            }
            if (!matchesAnnotation(method, annotationType, requestCode)) {
                continue;
            }
            return method;
        }

        // null means no handler; callers pass it on, and invokeMethodWithArgs then does nothing.
        return null;
    }

    /**
     * 是否符合注解
     *
     * @param method         方法
     * @param annotationType 注解
     * @param requestCode    请求码
     * @return 符合为true
     */
    private static boolean matchesAnnotation(
            final Method method,
            final Class<? extends Annotation> annotationType,
            final int requestCode
    ) {

        // Each supported annotation is read for its requestCode and compared; any other annotation
        // type never matches.
        if (annotationType.equals(OnPermissionDenied.class)) {
            final OnPermissionDenied onPermissionDenied =
                    method.getAnnotation(OnPermissionDenied.class);
            final int rc = onPermissionDenied.requestCode();
            return requestCode == rc;
        } else if (annotationType.equals(OnPermissionGranted.class)) {
            final OnPermissionGranted onPermissionGranted = method.getAnnotation(OnPermissionGranted.class);
            final int rc = onPermissionGranted.requestCode();
            return requestCode == rc;
        } else if (annotationType.equals(OnPermissionNeverAskAgain.class)) {
            final OnPermissionNeverAskAgain onPermissionNeverAskAgain =
                    method.getAnnotation(OnPermissionNeverAskAgain.class);
            final int rc = onPermissionNeverAskAgain.requestCode();
            return requestCode == rc;
        }

        return false;
    }
}
