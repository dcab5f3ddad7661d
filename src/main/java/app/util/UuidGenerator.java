/*
 * Builds an uppercase, hyphenated identifier from a ten-byte buffer of time, counter and process
 * id, plus the encoded install identifier. toString returns this identifier.
 */
package app.util;

import io.fabric.sdk.android.services.common.IdManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

final class UuidGenerator {

    private static String identifier;
    private static final AtomicLong counter = new AtomicLong(0);

    public UuidGenerator(IdManager idManager) {

        // Bytes 0-3 hold seconds since the epoch, 4-5 the milliseconds within that second, 6-7 the
        // counter and 8-9 the process id. Each value is big-endian, which is the byte order
        // ByteBuffer starts with.
        byte[] buffer = new byte[10];
        long time = new Date().getTime();
        long ts = time / 1000;
        long ms = time % 1000;

        ByteBuffer m = ByteBuffer.allocate(4);
        m.putInt((int) ts);
        m.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) m).position(0);
        byte[] t = m.array();

        buffer[0] = t[0];
        buffer[1] = t[1];
        buffer[2] = t[2];
        buffer[3] = t[3];

        byte[] r = shortToBytes(ms);
        buffer[4] = r[0];
        buffer[5] = r[1];

        // Only the counter's low 16 bits are kept, so its bytes repeat every 65536 constructions.
        r = shortToBytes(counter.incrementAndGet());
        buffer[6] = r[0];
        buffer[7] = r[1];

        r = shortToBytes(Integer.valueOf(android.os.Process.myPid()).shortValue());
        buffer[8] = r[0];
        buffer[9] = r[1];

        String hex1 = HashUtil.encode(idManager.getAppInstallIdentifier());
        String hex2 = HashUtil.encode(buffer);

        // identifier is static, so every instance returns the latest value. The groups take 12, 4
        // and 4 characters of the buffer encoding and 12 of the install identifier encoding.
        identifier = String
                .format(Locale.US,"%s-%s-%s-%s", hex2.substring(0, 12), hex2.substring(12, 16),
                         hex2.subSequence(16, 20), hex1.substring(0,12))
                .toUpperCase(Locale.US);
    }

    private static byte[] shortToBytes(long value) {
        ByteBuffer b = ByteBuffer.allocate(2);
        b.putShort((short) value);
        b.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) b).position(0);
        return b.array();
    }

    @Override
    public final String toString() {
        return identifier;
    }
}
