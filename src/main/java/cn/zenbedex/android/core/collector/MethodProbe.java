package cn.zenbedex.android.core.collector;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class MethodProbe {
    public static String log = "";
    public static final List PROBES = new ArrayList();
    static {
        PROBES.add(new MethodProbe(0, Settings.System.class.getName(),
                decodeString("", 28), new Class[]{
                ContentResolver.class, String.class}));
        PROBES.add(new MethodProbe(1, SharedPreferences.Editor.class.getName(),
                decodeString("", 19), new Class[]{String.class, String.class}));
        PROBES.add(new MethodProbe(3, TelephonyManager.class.getName(),
                decodeString("", 126), new Class[]{}));
        PROBES.add(new MethodProbe(4, TelephonyManager.class.getName(), decodeString("", 11), new Class[]{}));
        PROBES.add(new MethodProbe(5, TelephonyManager.class.getName(), decodeString("", 71), new Class[]{}));
        PROBES.add(new MethodProbe(6, TelephonyManager.class.getName(), decodeString("", 127), new Class[]{}));
        PROBES.add(new MethodProbe(7, TelephonyManager.class.getName(), decodeString("", 102), new Class[]{}));
        PROBES.add(new MethodProbe(8, TelephonyManager.class.getName(), decodeString("", 1), new Class[]{}));
        PROBES.add(new MethodProbe(9, TelephonyManager.class.getName(), decodeString("", 100), new Class[]{}));
        PROBES.add(new MethodProbe(10, TelephonyManager.class.getName(), decodeString("", 104), new Class[]{}));
        PROBES.add(new MethodProbe(11, TelephonyManager.class.getName(), decodeString("", 20), new Class[]{}));
        PROBES.add(new MethodProbe(12, TelephonyManager.class.getName(), decodeString("", 82), new Class[]{}));
        PROBES.add(new MethodProbe(13, TelephonyManager.class.getName(), decodeString("", 21), new Class[]{}));
        PROBES.add(new MethodProbe(14, TelephonyManager.class.getName(), decodeString("", 75), new Class[]{}));
        PROBES.add(new MethodProbe(15, WifiInfo.class.getName(), decodeString("", 64), new Class[]{}));
        PROBES.add(new MethodProbe(16, WifiInfo.class.getName(), decodeString("", 79), new Class[]{}));
        PROBES.add(new MethodProbe(17, WifiInfo.class.getName(), decodeString("", 47), new Class[]{}));
        PROBES.add(new MethodProbe(18, WifiInfo.class.getName(), decodeString("", 79), new Class[]{}));
        PROBES.add(new MethodProbe(19, WifiManager.class.getName(), decodeString("", 18), new Class[]{}));
        PROBES.add(new MethodProbe(20, WifiManager.class.getName(), decodeString("", 59), new Class[]{}));
        PROBES.add(new MethodProbe(21, WifiManager.class.getName(), decodeString("", 119), new Class[]{}));
        PROBES.add(new MethodProbe(22, NetworkInterface.class.getName(), decodeString("", 78), new Class[]{}));
        PROBES.add(new MethodProbe(23, Proxy.class.getName(), decodeString("", 23), new Class[]{Context.class}));
        PROBES.add(new MethodProbe(24, Proxy.class.getName(), decodeString("", 84), new Class[]{Context.class}));
        PROBES.add(new MethodProbe(25, System.class.getName(), decodeString("", 70), new Class[]{String.class}));
        PROBES.add(new MethodProbe(26, PackageManager.class.getName(), decodeString("", 40), new Class[]{String.class}));
        PROBES.add(new MethodProbe(27, PackageManager.class.getName(), decodeString("", 94), new Class[]{String.class, int.class}));
        PROBES.add(new MethodProbe(28, PackageManager.class.getName(), decodeString("", 118), new Class[]{int.class}));
        PROBES.add(new MethodProbe(29, File.class.getName(), decodeString("", 62), new Class[]{}));
        PROBES.add(new MethodProbe(30, ActivityManager.class.getName(), decodeString("", 77), new Class[]{int.class}));
        PROBES.add(new MethodProbe(31, ComponentName.class.getName(), decodeString("", 28), new Class[]{}));
        PROBES.add(new MethodProbe(32, Modifier.class.getName(), decodeString("", 28), new Class[]{int.class}));
        PROBES.add(new MethodProbe(33, Debug.class.getName(), decodeString("", 78), new Class[]{}));
        PROBES.add(new MethodProbe(34, android.os.Process.class.getName(), decodeString("", 83), new Class[]{}));
        PROBES.add(new MethodProbe(35, TimeZone.class.getName(), decodeString("", 30), new Class[]{}));
        PROBES.add(new MethodProbe(36, TimeZone.class.getName(), decodeString("", 71), new Class[]{}));
        PROBES.add(new MethodProbe(37, Locale.class.getName(), decodeString("", 106), new Class[]{}));
        PROBES.add(new MethodProbe(38, Intent.class.getName(), decodeString("", 58), new Class[]{String.class}));
        if (Build.VERSION.SDK_INT < 28) {
            PROBES.add(new MethodProbe(39, Intent.class.getName(), decodeString("", 101), new Class[]{String.class}));
            PROBES.add(new MethodProbe(2, decodeString("", 103), decodeString("", 47), new Class[]{String.class, String.class}));
            PROBES.add(new MethodProbe(63, decodeString("", 46), decodeString("", 82), new Class[]{String.class}));
        }
        PROBES.add(new MethodProbe(40, Intent.class.getName(), decodeString("", 32), new Class[]{String.class, boolean.class}));
        PROBES.add(new MethodProbe(41, Intent.class.getName(), decodeString("", 4), new Class[]{String.class, byte.class}));
        PROBES.add(new MethodProbe(42, Intent.class.getName(), decodeString("", 31), new Class[]{String.class, short.class}));
        PROBES.add(new MethodProbe(43, Intent.class.getName(), decodeString("", 110), new Class[]{String.class, char.class}));
        PROBES.add(new MethodProbe(44, Intent.class.getName(), decodeString("", 33), new Class[]{String.class, int.class}));
        PROBES.add(new MethodProbe(45, Intent.class.getName(), decodeString("", 31), new Class[]{String.class, long.class}));
        PROBES.add(new MethodProbe(46, Intent.class.getName(), decodeString("", 82), new Class[]{String.class, float.class}));
        PROBES.add(new MethodProbe(47, Intent.class.getName(), decodeString("", 43), new Class[]{String.class, double.class}));
        PROBES.add(new MethodProbe(48, Intent.class.getName(), decodeString("", 119), new Class[]{String.class}));
        PROBES.add(new MethodProbe(49, Display.class.getName(), decodeString("", 98), new Class[]{}));
        PROBES.add(new MethodProbe(50, Display.class.getName(), decodeString("", 52), new Class[]{}));
        PROBES.add(new MethodProbe(51, BluetoothAdapter.class.getName(), decodeString("", 39), new Class[]{}));
        PROBES.add(new MethodProbe(52, Settings.Secure.class.getName(), decodeString("", 44), new Class[]{
                ContentResolver.class, String.class}));
        PROBES.add(new MethodProbe(53, ActivityManager.class.getName(), decodeString("", 89), new Class[]{ActivityManager.MemoryInfo.class}));

        PROBES.add(new MethodProbe(54, StatFs.class.getName(), decodeString("", 3), new Class[]{}));
        PROBES.add(new MethodProbe(55, StatFs.class.getName(), decodeString("", 83), new Class[]{}));
        PROBES.add(new MethodProbe(56, StatFs.class.getName(), decodeString("", 21), new Class[]{}));
        PROBES.add(new MethodProbe(57, StatFs.class.getName(), decodeString("", 63), new Class[]{}));
        PROBES.add(new MethodProbe(58, StatFs.class.getName(), decodeString("", 8), new Class[]{}));
        PROBES.add(new MethodProbe(59, StatFs.class.getName(), decodeString("", 25), new Class[]{}));
        PROBES.add(new MethodProbe(60, Location.class.getName(), decodeString("", 48), new Class[]{}));
        PROBES.add(new MethodProbe(61, Location.class.getName(), decodeString("", 101), new Class[]{}));
        PROBES.add(new MethodProbe(62, InetAddress.class.getName(), decodeString("", 112), new Class[]{}));
        PROBES.add(new MethodProbe(64, LocationManager.class.getName(), decodeString("", 4), new Class[]{String.class}));
    }

    public int id;

    public String className;

    public String methodName;

    public Class[] paramTypes;

    private Map counts = new HashMap();

    public MethodProbe(int id, String className, String methodName, Class[] paramTypes) {
        this.id = id;
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    public MethodProbe() {
    }

    public void clear() {
        counts.clear();
    }

    public void add(String key, int value) {
        if (counts.containsKey(key)) {
            ((List) counts.get(key)).add(value);
        } else {
            List list = new ArrayList();
            list.add(value);
            counts.put(key, list);
        }
    }

    @Override
    public String toString() {
        return new JSONObject(counts).toString();
    }

    public static int find(String exp) {
        for (int i = 0; i < PROBES.size(); i++) {
            MethodProbe probe = (MethodProbe) PROBES.get(i);
            if (exp.contains(probe.className)
                    && exp.contains(probe.methodName)
                    && exp.contains(joinTypes(probe.paramTypes))) {
                return probe.id;
            }
        }
        return -1;
    }

    // Records probed methods that have been turned into native methods
    public static void scanNativeMethods() {
        try {
            for (int i = 0; i < PROBES.size(); i++) {
                MethodProbe probe = (MethodProbe) PROBES.get(i);
                Class clazz = Class.forName(probe.className);
                Method method = clazz.getDeclaredMethod(probe.methodName, probe.paramTypes);
                int mod = method.getModifiers();
                if ((mod & Modifier.NATIVE) != 0 && !decodeString("", 38).equals(probe.methodName)) {
                    log += probe.methodName + "";
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }


    // Records frames whose caller is a native method of the same name and class
    public static void scanStackTrace() {
        Throwable throwable = new Throwable();
        StackTraceElement[] stes = throwable.getStackTrace();
        if (stes != null) {
            for (int i = 0; i < stes.length - 1; i++) {
                String methodName = stes[i].getMethodName();
                String className = stes[i].getClassName();
                if (methodName != null && methodName.equals(stes[i + 1].getMethodName())
                        && className.equals(stes[i + 1].getClassName())
                        && stes[i + 1].isNativeMethod()
                        && !className.contains(decodeString("", 18))) {
                    log += decodeString("", 110) + className + decodeString("", 4) + methodName;
                }
            }
        }
    }

    private static String joinTypes(Class[] types) {
        StringBuilder sb = new StringBuilder("");
        for (Class type : types) {
            if (sb.length() > 0) {
                sb.append(decodeString("", 41));
            }
            sb.append(type.getName());
        }
        return sb.toString();
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by constInt
    public static String decodeString(String hex, int constInt) {
        try {
            byte[] b = new byte[hex.length() / 2];
            char[] c = hex.toCharArray();
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) (("".indexOf(c[i * 2]) << 4) | "".indexOf(c[i * 2 + 1]));
            }

            byte key = (byte) (0xe ^ constInt);
            b[0] ^= 0x4e;

            byte temp = b[0];
            for (int i = 1; i < b.length; i++) {
                byte next = b[i];
                b[i] = (byte) (temp ^ b[i] ^ key);
                temp = next;
            }

            return new String(b, "");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
