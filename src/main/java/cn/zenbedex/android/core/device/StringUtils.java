package cn.zenbedex.android.core.device;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern pattern = Pattern.compile(decryptString("",2));

    public static String intToIp(int ipInt){
        return (ipInt & 0xFF) + decryptString("",15) + ((ipInt >> 8) & 0xFF) + decryptString("",56) + ((ipInt >> 16) & 0xFF)+decryptString("",120)+(ipInt >> 24 & 0xFF);
    }


    public static String maskToIp(int client_net_mask){
        int prefixLength = client_net_mask;
        int int_mask = 0xffffffff;
        int_mask = int_mask << (32 - prefixLength);
        return ((int_mask >> 24) & 0xFF) + decryptString("",52) + ((int_mask >> 16) & 0xFF) + decryptString("",110) + ((int_mask >> 8) & 0xFF)  + decryptString("",31) + (int_mask & 0xFF);

    }

    /**
     * 将字节数组转换成十六进制
     *
     * @param bytes 字节数组
     *
     * @return 十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        if (null != bytes) {
            StringBuffer hassString = new StringBuffer(bytes.length);
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hassString.append(decryptString("",85));
                    hassString.append(hex);
                } else {
                    hassString.append(hex);
                }
                hassString.append(decryptString("",41));
            }
            return String.valueOf(hassString.substring(0, hassString.length() - 1));
        }
        return "";
    }

    /**
     * 判断字符串是否为null或全为空格
     */
    public static boolean isBlank(String str) {
        return null == str || "".equals(str.trim()) || str.length() == 0;
    }

    /**
     * @return true 如果全部为null或空字符串
     */
    public static boolean allBlank(String... values) {

        if (values == null) return true;
        for (String value : values) {
            if (null != value && !"".equals(value) && value.length() > 0) // 任意一个匹配都返回false
                return false;
        }
        return true;
    }

    public static List split(String buf, String separator) {
        List list = new ArrayList();
        if (buf == null || buf.length() == 0) {
            return list;
        }
        if (separator == null || separator.length() == 0) {
            list.add(buf);
            return list;
        }
        if (buf.equals(separator)) {
            return list;
        }
        while (true) {
            int index = buf.indexOf(separator);
            if (index != -1) {
                if (index == 0) {
                    buf = buf.substring(index + separator.length());
                } else if (index > 0) {
                    list.add(buf.substring(0, index));
                    buf = buf.substring(index + separator.length());
                }

            } else {
                if (!isBlank(buf)) {
                    list.add(buf);
                }
                return list;
            }
        }
    }

    public static boolean matchesPattern(String ipStr) {
        return pattern.matcher(ipStr).matches();
    }


    public static String decryptString(String hexKey, int seed) {
        try {
            byte keyByte = (byte) (35 ^ seed);

            int byteLength = hexKey.length() / 2;
            char[] chars = hexKey.toCharArray();
            byte[] encData = new byte[byteLength];
            for (int i = 0; i < byteLength; i++) {
                int hashIndex = i * 2;
                byte high = (byte) ("".indexOf(chars[hashIndex]) << 4);
                byte low = (byte) "".indexOf(chars[hashIndex + 1]);
                encData[i] = (byte) (high | low);
            }
            byte prev = encData[0] = (byte) (123 ^ encData[0]);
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
