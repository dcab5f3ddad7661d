/*
 * encrypt XORs the bytes and then Base64-encodes them; decrypt undoes both steps in reverse order,
 * so decrypt(encrypt(d, k), k) returns d.
 */
package cn.zenbedex.android.core.crypto;

import android.util.Base64;

/**
 * Encryption of the stored device id: the bytes XORed with the key, as Base64 text.
 */
public class StringDecoder {
    public static byte[] encrypt(byte[] data, byte[] key) {
        return Base64.encode(xor(data, key), Base64.NO_WRAP);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return xor(Base64.decode(data, Base64.NO_WRAP), key);
    }

    private static byte[] xor(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats: byte i uses key[i % key.length], so a 5-byte key covers 12 bytes.
            // An empty key throws ArithmeticException.
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
