package cn.zenbedex.android.core.device;

import android.os.Build;

public class EmulatorDeviceChecker {

    private static final String simulatorProduct = decryptString("",33);

    public static boolean isEmulator() {
        String buildProduct = Build.PRODUCT;
        String buildDevice = Build.DEVICE;
        return (simulatorProduct.equals(buildProduct))
                || (simulatorProduct.equals(buildDevice));
    }

    public static String decryptString(String hexKey, int seed) {
        try {
            byte keyByte = (byte) (25 ^ seed);

            int byteLength = hexKey.length() / 2;
            char[] chars = hexKey.toCharArray();
            byte[] encData = new byte[byteLength];
            for (int i = 0; i < byteLength; i++) {
                int hashIndex = i * 2;
                byte high = (byte) ("".indexOf(chars[hashIndex]) << 4);
                byte low = (byte) "".indexOf(chars[hashIndex + 1]);
                encData[i] = (byte) (high | low);
            }
            byte prev = encData[0] = (byte) (74 ^ encData[0]);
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
