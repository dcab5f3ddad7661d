// Stand-in for the device-risk SDK's time signer (cn.zenbedex.android.shell.common.TimeSigner),
// part of its missing shell: a SHA-256 of the app's package and the time, in hex.
package cn.zenbedex.android.shell.common;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class TimeSigner {
    private TimeSigner() {
    }

    public static String sign(Context context, long time) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((context.getPackageName() + time).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
