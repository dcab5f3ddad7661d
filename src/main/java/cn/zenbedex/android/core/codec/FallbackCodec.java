/*
 * Singleton that turns bytes into Base64 text. NO_WRAP keeps the output on one line with no
 * trailing newline.
 */
package cn.zenbedex.android.core.codec;

import android.util.Base64;

/**
 * Base64 in Java, for when the native encoder is not there.
 */
public class FallbackCodec {
    private static final FallbackCodec instance = new FallbackCodec();

    public static FallbackCodec getInstance() {
        return instance;
    }

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
