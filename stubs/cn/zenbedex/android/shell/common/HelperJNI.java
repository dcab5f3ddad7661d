// Stand-in for the device-risk SDK's native bridge (cn.zenbedex.android.shell.common.HelperJNI),
// whose native library is not in the checkout and can't be had. Nothing native runs: checks
// answer as on a device where the library found nothing; Base64 is the core's own Java codec and
// MD5 is done in Java.
package cn.zenbedex.android.shell.common;

import android.content.Context;

import cn.zenbedex.android.core.codec.FallbackCodec;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class HelperJNI {
    private HelperJNI() {
    }

    public static void setContext(Context context) {
    }

    /** Writes the library's results into the core's holder classes; without it they stay unset. */
    public static void exprot(int what, int arg) {
    }

    public static String err0r(String code, String message) {
        return code + ":" + message;
    }

    public static String base64encode(byte[] data) {
        return FallbackCodec.getInstance().encode(data);
    }

    public static String simplemd5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean well() {
        return false;
    }

    public static String shooted() {
        return null;
    }

    public static String getBaseBand() {
        return null;
    }

    public static String[] td_listfiles(String path, int depth) {
        return new String[0];
    }

    public static String tdread(String path, int a, int b) {
        return null;
    }

    public static void tdwrite(String path, int a, int b, String value) {
    }

    public static String fpic5(Context context) {
        return null;
    }

    public static String bigtitanx(int kind) {
        return null;
    }
}
