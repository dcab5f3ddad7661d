package cn.zenbedex.android.core.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * 虚拟环境检测
 */
public class VirtualEnvChecker {

    private static final String processMarker = decryptString("",112);

    private static final String modelMarker = decryptString("",51);

    private static final String brandMarker = decryptString("",109);

    private static final String nameMarkerA = decryptString("",18);

    private static final String nameMarkerB = decryptString("",67);




    /**
     * 检测是否是模拟器
     *
     * @param context 上下文
     * @param hostAddress 待检查的字符串
     *
     * @return {@code true} 如果是模拟器
     */
    public static boolean isVirtualEnvironment(Context context, String hostAddress) {
        if (context == null) {
            return false;
        }
        if (!TextUtils.isEmpty(hostAddress)
                && (hostAddress.contains(nameMarkerA)
                || hostAddress.contains(nameMarkerB))) {
            return true;
        }
        String brand = android.os.Build.BRAND;
        if (brand != null && brand.length() > 30) {
            brand = brand.substring(0, 30);
        }

        if (brandMarker.equals(brand)) {
            return true;
        }

        String model = android.os.Build.MODEL;
        if (modelMarker.equals(model)) {
            return true;
        }

        ActivityManager am =
                (ActivityManager) context.getSystemService("");
        String processList = "";
        if (PermissionChecker.hasPermission(context, "")) {
            StringBuilder result = new StringBuilder();
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo o : runningTaskInfo) {
                String packageName = o.baseActivity.getPackageName();
                if (result.length() > 0) {
                    result.append(decryptString("",63));
                }
                result.append(packageName);
            }
            processList = result.toString();
        }
            if (!TextUtils.isEmpty(processList) && processList.contains(processMarker)) {
                return true;
            }
        return false;
    }

    public static String decryptString(String hexKey, int seed) {
        try {
            byte keyByte = (byte) (2 ^ seed);

            int byteLength = hexKey.length() / 2;
            char[] chars = hexKey.toCharArray();
            byte[] encData = new byte[byteLength];
            for (int i = 0; i < byteLength; i++) {
                int hashIndex = i * 2;
                byte high = (byte) ("".indexOf(chars[hashIndex]) << 4);
                byte low = (byte) "".indexOf(chars[hashIndex + 1]);
                encData[i] = (byte) (high | low);
            }
            byte prev = encData[0] = (byte) (101 ^ encData[0]);
            for (int i = 1; i < byteLength; i++) {
                byte temp = encData[i];
                encData[i] = (byte) (prev ^ encData[i] ^ keyByte);
                prev = temp;
            }
            String resStr = new String(encData, "");
            return resStr;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

}
