package cn.zenbedex.android.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;

public class PackageQuery {
    public static String execCommand(String command) {
        StringBuilder cmdRet = new StringBuilder();
        if (!StringUtils.isBlank(command)) {
            Process proc = null;
            try {
                try {
                    proc = Runtime.getRuntime().exec(command);
                    BufferedReader inputStream = new BufferedReader(new InputStreamReader(proc.getInputStream(), decrypt("", 121)));
                    while (true) {
                        String line = inputStream.readLine();
                        if (line == null) {
                            break;
                        } else if (!StringUtils.isBlank(line)) {
                            if (cmdRet.length() > 0) {
                                cmdRet.append(decrypt("", 28));
                            }
                            cmdRet.append(line);
                        }
                    }
                    if (proc != null) {
                        try {
                            proc.waitFor();
                        } catch (InterruptedException e) {
                            proc.destroy();
                        }
                    }
                } catch (IOException ex) {
                    if (proc != null) {
                        try {
                            proc.waitFor();
                        } catch (InterruptedException e2) {
                            proc.destroy();
                        }
                    }
                }
            } catch (Throwable th) {
                if (proc != null) {
                    try {
                        proc.waitFor();
                    } catch (InterruptedException e3) {
                        proc.destroy();
                    }
                }
                throw th;
            }
        }
        return cmdRet.toString();
    }

    public static PackageInfo getPackageInfo(PackageManager pkgMgr, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = pkgMgr.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return packageInfo;
    }

    public static String getMacAddress() {
        if (Build.VERSION.SDK_INT > 23) {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (nif.getName().equalsIgnoreCase(decrypt("", 115))) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes != null) {
                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes) {
                                res1.append(String.format(decrypt("", 35), Byte.valueOf(b)));
                            }
                            if (res1.length() > 0) {
                                res1.deleteCharAt(res1.length() - 1);
                            }
                            return res1.toString().toLowerCase();
                        }
                        return "";
                    }
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static boolean isDebuggable(Context context) {
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0;
    }

    // Decodes an obfuscated hex-encoded string constant
    public static String decrypt(String c, int jj) {
        String str;
        try {
            int l = c.length() / 2;
            char[] str2 = c.toCharArray();
            byte[] lbl = new byte[l];
            for (int i = 0; i < l; i++) {
                lbl[i] = (byte) (("".indexOf(str2[i * 2]) << 4) | "".indexOf(str2[(i * 2) + 1]));
            }
            byte j = (byte) (jj ^ 0x5f);
            lbl[0] = (byte) (lbl[0] ^ 112);
            byte temp = lbl[0];
            for (int i2 = 1; i2 < l; i2++) {
                byte b = lbl[i2];
                lbl[i2] = (byte) ((lbl[i2] ^ temp) ^ j);
                temp = b;
            }
            str = new String(lbl, "");
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }
}
