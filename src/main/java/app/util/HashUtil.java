/*
 * Turns bytes into lowercase hex text, two digits per byte; the String overload hashes the text's
 * UTF-8 bytes with SHA-1 first.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex text of bytes, and of a text's SHA-1.
 */
final class HashUtil {
    private HashUtil() {
    }

    static String encode(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // The 0xFF mask stops a negative byte from sign-extending, so byte -1 becomes 255 and
            // prints as ff.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    static String encode(String text) {
        try {
            return encode(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
