/*
 * Holds a byte array and compares instances by content. The hash code is cached after its first
 * computation. The factories build a fresh array, so later changes to the caller's array do not
 * reach the instance.
 */
package app.util;

import java.io.UnsupportedEncodingException;

/**
 * Wrapper for byte[] that makes useful operations available.
 * Like equals() and hashCode() (which can be expensive; this class caches the hash code).
 */
final class ByteString {

    /**
     * Zero means the hash is not yet computed; hashCode never stores zero as a result.
     */
    private volatile int hash = 0;

    public static final ByteString EMPTY = new ByteString(new byte[0]);

    final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Factory methods to make a ByteString from various other types.
     */
    public static ByteString copyFrom(byte[] bytes, int size) {
        // Copies only the first size bytes; a size larger than the source length makes arraycopy
        // throw IndexOutOfBoundsException.
        byte[] copy = new byte[size];
        System.arraycopy(bytes, 0, copy, 0, size);
        return new ByteString(copy);
    }

    public static ByteString copyFromUtf8(String s) {
        try {
            return new ByteString(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported.", e);
        }
    }

    public final void copyTo(byte[] target, int offset, int targetOffset, int size) {
        System.arraycopy(bytes, offset, target, targetOffset, size);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ByteString)) {
            return false;
        }

        ByteString other = (ByteString) o;
        final int n = bytes.length;
        if (n != other.bytes.length) {
            return false;
        }

        for (int i = 0; i < n; i ++) {
            if (bytes[i] != other.bytes[i]) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int h = hash;
        if (h == 0) {
            byte[] bs = bytes;
            int n = bs.length;
            // the length seeds the hash
            h = n;
            for (int i = 0; i < n; i ++) {
                h = h * 31 + bs[i];
            }
            // A computed zero is stored as 1 so the check above does not recompute it on every
            // call. An empty array gives h = 0 and so caches 1, while the single byte 1 gives 1 *
            // 31 + 1 = 32.
            hash = h = (h == 0) ? 1 : h;
        }

        return h;
    }
}
