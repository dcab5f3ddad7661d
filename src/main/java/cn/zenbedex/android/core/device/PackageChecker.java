package cn.zenbedex.android.core.device;

import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageChecker {

    private static final String PACKAGE_NAME_A = decodeString("", 57);
    private static final String PACKAGE_NAME_B = decodeString("", 3);

    public static boolean hasSuspiciousPackage(PackageManager pm, String path) {
        final Object info = PackageQuery.getPackageInfo(pm, PACKAGE_NAME_A);
        if (info != null) {
            return true;
        }
        if (!TextUtils.isEmpty(path) && path.contains(PACKAGE_NAME_B)) {
            return true;
        }
        return false;
    }


    public static String decodeString(String hexString, int key) {
        try {
            int len = hexString.length() / 2;
            char[] chars = hexString.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | ("".indexOf(chars[(i * 2) + 1])));
            }
            byte cda = (byte) (key ^ 0xd);
            bytes[0] = (byte) (bytes[0] ^ 0x72);
            byte previous = bytes[0];
            for (int i = 1; i < len; i++) {
                byte temp = bytes[i];
                bytes[i] = (byte) (previous ^ bytes[i] ^ cda);
                previous = temp;
            }
            return new String(bytes, "");
        } catch (Exception as) {
            as.printStackTrace();
        }
        return null;
    }
}
