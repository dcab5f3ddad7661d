/*
 * decode ignores prefixKey and returns data unchanged, null included.
 */
package cn.zenbedex.android.core.codec;

/**
 * Decoder of the ids other installs left behind. Its scheme is not in the checkout: the value
 * comes back as it is.
 */
public class StringDecoder {
    public static String decode(String data, String prefixKey) {
        return data;
    }
}
