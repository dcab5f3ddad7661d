/*
 * Builds random keys of lowercase letters and digits, drawn from SecureRandom.
 */
package cn.zenbedex.android.core.sign;

import java.security.SecureRandom;

public class SignKeyFactory {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";

    /**
     * 生成指定长度的随机签名密钥
     */
    public static String createKey(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        // Each character is an independent uniform pick from the 36 symbols, so 16 characters
        // carry about 82 bits; length 0 yields an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
