package cn.zenbedex.android.core.deviceinfo;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import cn.zenbedex.android.core.NativeState;
import cn.zenbedex.android.core.config.AppConfig;
import cn.zenbedex.android.core.config.ProfileConfig;
import cn.zenbedex.android.core.device.PermissionChecker;
import cn.zenbedex.android.core.device.StringUtils;
import cn.zenbedex.android.core.device.EmulatorDeviceChecker;
import cn.zenbedex.android.core.device.VirtualEnvChecker;
import cn.zenbedex.android.core.device.RootAppChecker;
import cn.zenbedex.android.core.device.PackageListCollector;
import cn.zenbedex.android.core.device.SettingsReader;
import cn.zenbedex.android.core.device.PackageQuery;
import cn.zenbedex.android.core.device.SubstringMatcher;
import cn.zenbedex.android.core.device.FileUtils;
import cn.zenbedex.android.core.device.PackageChecker;
import cn.zenbedex.android.core.device.AppRiskCollector;
import cn.zenbedex.android.core.device.ContextValueReader;
import cn.zenbedex.android.core.collector.WifiScanResultList;
import cn.zenbedex.android.core.collector.MethodProbe;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {

    public final static String wifiInfoKey = getSecureIdValue("", 14);
    public final static String wifiSsidKey = getSecureIdValue("", 103);
    public final static String dnsKey = getSecureIdValue("", 103);
    public final static String connectivityKey = getSecureIdValue("", 121);
    public final static String gatewayKey = getSecureIdValue("", 116);
    public final static String netmaskKey = getSecureIdValue("", 73);

    private final static String joinSeparator = getSecureIdValue("", 37);
    private final static String routeKey = getSecureIdValue("", 82);
    private final static String localeKey = getSecureIdValue("", 86);
    private final static String batteryKey = getSecureIdValue("", 119);
    private final static String storageKey = getSecureIdValue("", 63);
    private final static String cpuKey = getSecureIdValue("", 5);
    private final static String bootIdKey = getSecureIdValue("", 115);
    private final static String boxKey = getSecureIdValue("", 73);
    private final static String trafficKey = getSecureIdValue("", 56);
    private final static String modelKey = getSecureIdValue("", 68);

    private final static String batteryAction = getSecureIdValue("", 94);

    final static String buildEmptyValue() {
        return joinValues();
    }

    final static String buildEmptyValueFor(final Context context) {
        return joinValues();
    }

    final static String getBuildInfo(final Context context) {
        final int n = Build.VERSION.SDK_INT;
        final String release2 = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        if (model != null && model.length() > 30) {
            model = model.substring(0, 30);
        }
        final String product = Build.PRODUCT;
        String brand = Build.BRAND;
        if (brand != null && brand.length() > 30) {
            brand = brand.substring(0, 30);
        }
        String serial2;
        if (Build.VERSION.SDK_INT > 26) {
            if (Build.VERSION.SDK_INT >= 29) {
                serial2 = getSecureIdValue("", 82);
            } else if (PermissionChecker.hasPermission(context, "")) {
                serial2 = Build.getSerial();
            } else {
                serial2 = Build.SERIAL;
            }
        } else {
            serial2 = Build.SERIAL;
        }
        final String display = Build.DISPLAY;
        final String host = Build.HOST;
        final String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        if (hardware != null && hardware.length() > 30) {
            hardware = hardware.substring(0, 30);
        }
        final String tags = Build.TAGS;
        final String fingerprint = Build.FINGERPRINT;
        return joinValues(n, release2, model, product, brand, serial2, display, host, device, hardware, tags, fingerprint);
    }

    final static String getTelephonyInfo(final Context context, final TelephonyManager telephonyManager) {
        if (!PermissionChecker.hasPermission(context, "") && (String) SettingsReader.getDefaultValue(context, getSecureIdValue("", 47), "") == "") {
            try {
                Thread.sleep(500L);
                SettingsReader.putString(context, getSecureIdValue("", 33), getSecureIdValue("", 48));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (PermissionChecker.hasPermission(context, "")) {
            final String deviceSoftwareVersion = telephonyManager.getDeviceSoftwareVersion();
            final Map phoneInfo = TelephonyInfo.getPhoneInfo(context, telephonyManager);
            return joinValues(phoneInfo.get(TelephonyInfo.infoKeys[1]), phoneInfo.get(TelephonyInfo.infoKeys[2]), phoneInfo.get(TelephonyInfo.infoKeys[3]), phoneInfo.get(TelephonyInfo.infoKeys[4]), phoneInfo.get(TelephonyInfo.infoKeys[5]), phoneInfo.get(TelephonyInfo.infoKeys[6]), phoneInfo.get(TelephonyInfo.infoKeys[7]), phoneInfo.get(TelephonyInfo.infoKeys[8]), phoneInfo.get(TelephonyInfo.infoKeys[9]), phoneInfo.get(TelephonyInfo.infoKeys[10]), phoneInfo.get(TelephonyInfo.infoKeys[11]), phoneInfo.get(TelephonyInfo.infoKeys[12]), deviceSoftwareVersion);
        }
        return joinValues("", "", "", "", TelephonyInfo.getSimSerialInfo(context, telephonyManager), "", "", "", "", "", "", "", "");
    }

    final static String getWifiInfo(final Context context, final WifiManager wifiManager) {
        String mac = "";
        String ip = "";
        int gateway = 0;
        int netmask = 0;
        String s2 = "";
        String ssid = "";

        if (PermissionChecker.hasPermission(context, "") && wifiManager.isWifiEnabled()) {
            String macByIp;
            if (!AppConfig.disabled) {
                final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                ip = StringUtils.intToIp(connectionInfo.getIpAddress());
                if (PermissionChecker.isBelowSdk(23)) {
                    macByIp = connectionInfo.getMacAddress();
                } else {
                    macByIp = DeviceInfo.getMacByIp(ip);
                }
                ssid = connectionInfo.getSSID();
                s2 = connectionInfo.getBSSID();
            } else {
                macByIp = "";
            }
            final DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            gateway = dhcpInfo.gateway;
            netmask = dhcpInfo.netmask;
            mac = macByIp;
        }
        if (StringUtils.isBlank(mac)) {
            final String firstProperty = getSecureIdValue("", 108);
            final String secondProperty = getSecureIdValue("", 82);
            mac = FileUtils.readFile(firstProperty);
            if (StringUtils.isBlank(mac)) {
                mac = FileUtils.readFile(secondProperty);
            }
        }
        return joinValues(ip, TextUtils.isEmpty(mac) ? PackageQuery.getMacAddress() : mac, ssid, s2, gateway, netmask);
    }

    final static String getProxyInfo(final Context context) {
        String host;
        int n;
        if (PermissionChecker.isSdkAtLeast(14)) {
            host = System.getProperty(getSecureIdValue("", 121));
            String property = System.getProperty(getSecureIdValue("", 41));
            if (property == null || "".equals(property)) {
                property = getSecureIdValue("", 86);
            }
            n = Integer.parseInt(property);
        } else {
            host = Proxy.getHost(context);
            n = Proxy.getPort(context);
        }
        String s = "";
        if (!StringUtils.isBlank(host)) {
            s = host + getSecureIdValue("", 82) + n;
        }
        return s;
    }

    final static String getConnectivityInfo(final Context context, final ConnectivityManager connectivityManager, final WifiManager wifiManager) {
        return DeviceInfo.getDnsServers(context, connectivityManager, wifiManager);
    }

    final static WifiScanResultList getWifiScanResults(final Context context, final WifiManager wifiManager) {
        if (AppConfig.disabled || !PermissionChecker.hasAnyPermission(context, "", "")) {
            return null;
        }
        try {
            final List<ScanResult> scanResults = wifiManager.getScanResults();
            int size = scanResults.size();
            if (scanResults != null && size != 0) {
                if (size > 10) {
                    size = 10;
                }
                final WifiScanResultList list = new WifiScanResultList();
                for (int i = 0; i < size; ++i) {
                    list.add(scanResults.get(i).BSSID, scanResults.get(i).SSID, scanResults.get(i).level);
                }
                return list;
            }
            return new WifiScanResultList();
        } catch (Exception ignored) {
        }
        return null;
    }

    final static String getInstallerPackages(final Context context) {
        final Map networkInfoMap = DeviceInfo.getNetworkInfoMap(context, DeviceInfoCollector.wifiInfoKey, DeviceInfoCollector.wifiSsidKey);
        String s = "";
        String s2 = "";
        String join;
        if (networkInfoMap != null && !networkInfoMap.isEmpty()) {
            s2 = (String) networkInfoMap.get(DeviceInfoCollector.wifiInfoKey);
            s = (String) networkInfoMap.get(DeviceInfoCollector.wifiSsidKey);
        }
        if (s2 == null && s == null) {
            join = "";
        } else {
            if (StringUtils.isBlank(s2)) {
                s2 = "";
            }
            if (StringUtils.isBlank(s2)) {
                String s4;
                if (StringUtils.isBlank(s)) {
                    s4 = "";
                } else {
                    s4 = s;
                }
                join = s4;
            } else {
                final StringBuilder sb = new StringBuilder();
                String utf0 = "";
                if (!StringUtils.isBlank(s)) {
                    utf0 = getSecureIdValue("", 48) + s;
                }
                join = sb.append(s2).append(utf0).toString();
            }
        }
        String utf2 = "";
        if (!StringUtils.isBlank(join)) {
            final String s5 = (String) networkInfoMap.get(DeviceInfoCollector.gatewayKey);
            final String s6 = (String) networkInfoMap.get(DeviceInfoCollector.netmaskKey);
            String s7;
            if (StringUtils.isBlank(s5)) {
                s7 = "";
            } else {
                s7 = s5;
            }
            String s8;
            if (StringUtils.isBlank(s6)) {
                s8 = "";
            } else {
                s8 = s6;
            }
            final StringBuilder append = new StringBuilder().append(s7);
            if (StringUtils.isBlank(s7)) {
                utf2 = s8;
            } else if (!StringUtils.isBlank(s8)) {
                utf2 = getSecureIdValue("", 86) + s8;
            }
            utf2 = append.append(utf2).toString();
        }
        return joinValues(join, utf2);
    }

    final static String getDnsInfo(final Context context) {
        final Map networkInfoMap = DeviceInfo.getNetworkInfoMap(context, DeviceInfoCollector.dnsKey);
        if (networkInfoMap != null && !networkInfoMap.isEmpty()) {
            return (String) networkInfoMap.get(DeviceInfoCollector.dnsKey);
        }
        return "";
    }

    final static String getNetworkType(final Context context, final ConnectivityManager connectivityManager) {
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        String s = "";
        String join;
        if (activeNetworkInfo == null) {
            join = "";
        } else if (activeNetworkInfo.getType() == 0) {
            final Map infoMap = DeviceInfo.getNetworkInfoMap(context, DeviceInfoCollector.connectivityKey);
            if (infoMap != null && !infoMap.isEmpty()) {
                s = (String) infoMap.get(DeviceInfoCollector.connectivityKey);
            }
            switch (activeNetworkInfo.getSubtype()) {
                case 1:
                case 2:
                case 4:
                case 11:
                case 16:
                case 17: {
                    join = getSecureIdValue("", 82);
                    break;
                }
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15: {
                    join = getSecureIdValue("", 60);
                    break;
                }
                case 13: {
                    join = getSecureIdValue("", 99);
                    break;
                }
                case 18: {
                    join = getSecureIdValue("", 79);
                    break;
                }
                default: {
                    join = getSecureIdValue("", 21);
                    break;
                }
            }
        } else {
            join = activeNetworkInfo.getTypeName();
        }
        return joinValues(join, s);
    }

    final static String getTimeInfo() {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final long uptimeMillis = SystemClock.uptimeMillis();
        return joinValues(System.currentTimeMillis(), elapsedRealtime, uptimeMillis);
    }

    final static boolean hasSuBinary() {
        final String[] array = new String[10];
        array[0] = getSecureIdValue("", 37);
        boolean found = false;
        array[1] = getSecureIdValue("", 119);
        array[2] = getSecureIdValue("", 88);
        array[3] = getSecureIdValue("", 98);
        array[4] = getSecureIdValue("", 53);
        array[5] = getSecureIdValue("", 19);
        array[6] = getSecureIdValue("", 0);
        array[7] = getSecureIdValue("", 36);
        array[8] = getSecureIdValue("", 86);
        array[9] = getSecureIdValue("", 28);
        for (int n = 0; n < 10; ++n) {
            final File file = new File(array[n]);
            if (file.exists() && !file.isDirectory() && file.canExecute()) {
                found = true;
                break;
            }
        }
        if (!found) {
            try {
                found = HelperJNI.well();
            } catch (Throwable t) {
            }
        }
        return found;
    }

    final static String getInstalledPackageNames(final Context context) {
        final String[] array = {getSecureIdValue("", 42), getSecureIdValue("", 26), getSecureIdValue("", 31), getSecureIdValue("", 87), getSecureIdValue("", 57), getSecureIdValue("", 47), getSecureIdValue("", 35), getSecureIdValue("", 113), getSecureIdValue("", 92), getSecureIdValue("", 54), getSecureIdValue("", 100), getSecureIdValue("", 0), getSecureIdValue("", 113), getSecureIdValue("", 91), getSecureIdValue("", 39), getSecureIdValue("", 120), getSecureIdValue("", 96), getSecureIdValue("", 97), getSecureIdValue("", 55), getSecureIdValue("", 77), getSecureIdValue("", 45), getSecureIdValue("", 1), getSecureIdValue("", 39), getSecureIdValue("", 81), getSecureIdValue("", 58), getSecureIdValue("", 82), getSecureIdValue("", 121), getSecureIdValue("", 56), getSecureIdValue("", 78), getSecureIdValue("", 126), getSecureIdValue("", 76), getSecureIdValue("", 49), getSecureIdValue("", 28), getSecureIdValue("", 75), getSecureIdValue("", 69), getSecureIdValue("", 66), getSecureIdValue("", 31), getSecureIdValue("", 113), getSecureIdValue("", 91), getSecureIdValue("", 107), getSecureIdValue("", 87), getSecureIdValue("", 83), getSecureIdValue("", 17), getSecureIdValue("", 16), getSecureIdValue("", 60), getSecureIdValue("", 68), getSecureIdValue("", 122), getSecureIdValue("", 51), getSecureIdValue("", 120), getSecureIdValue("", 116), getSecureIdValue("", 112), getSecureIdValue("", 83), getSecureIdValue("", 69), getSecureIdValue("", 118), getSecureIdValue("", 91), getSecureIdValue("", 9), getSecureIdValue("", 70), getSecureIdValue("", 64)};
        final ArrayList<Integer> list = new ArrayList<Integer>();
        final PackageManager packageManager = context.getPackageManager();
        for (int i = 0; i < 58; ++i) {
            try {
                packageManager.getInstallerPackageName(array[i]);
                list.add(i);
            } catch (IllegalArgumentException ex) {}
        }
        String s;
        if (list.isEmpty()) {
            s = "";
        } else if (list.size() > 10) {
            DeviceInfoCollector.errorFlags |= 0x1;
            s = "";
        } else {
            s = list.toString();
        }
        return s;
    }

    final static String getFilesDirPath(final Context context) {
        if (context.getFilesDir() != null) {
            return context.getFilesDir().getAbsolutePath();
        }
        return getSecureIdValue("", 41);
    }

    final static int getDeviceFlags(final Context context) {
        final int boxCode = DeviceInfo.getBoxCode();
        if ((DeviceInfoCollector.errorFlags & 0x1) == 0x1) {
            return boxCode | 0x0;
        }
        final int installedPackageFlags = DeviceInfo.getInstalledPackageFlags(context);
        final int stackTraceFlags = DeviceInfo.getStackTraceFlags();
        final int mapsFlags = DeviceInfo.getMapsFlags();
        int mapsResult = mapsFlags;
        // bit 0x8 is also set when the class loader check reports a hit
        if ((mapsFlags & 0x8) == 0x0 && DeviceInfo.checkClassLoaders() == 1) {
            mapsResult = mapsFlags | 0x8;
        }
        return installedPackageFlags | 0x0 | stackTraceFlags | mapsResult | boxCode;
    }

    final static String getNativeValueB() {
        return NativeState.nativeValueB;
    }

    final static String getNativeValueA() {
        return NativeState.nativeValueA;
    }

    final static String getNativeValueC() {
        return NativeState.nativeValueC;
    }

    final static String getExportedValueA() {
        HelperJNI.exprot(5, 1);
        return NativeState.exportedValueA;
    }

    final static String getExportedValueB() {
        HelperJNI.exprot(6, 1);
        return NativeState.exportedValueB;
    }

    // Reads a static member map of a system class via reflection and collects
    // the class loader names of the objects registered for matching members.
    final static String scanSystemClassLoader() throws Throwable {
        String asString = "";
        try {
            final Class<?> loadClass = ClassLoader.getSystemClassLoader().loadClass(getSecureIdValue("", 102));
            final Field[] declaredFields = loadClass.getDeclaredFields();
            final int length = declaredFields.length;
            boolean b = false;
            Field declaredField = null;
            for (int n = 0; n < length; ++n) {
                final Field field = declaredFields[n];
                if (getSecureIdValue("", 99).equals(field.getName())) {
                    declaredField = loadClass.getDeclaredField(getSecureIdValue("", 13));
                    break;
                }
                if (getSecureIdValue("", 25).equals(field.getName())) {
                    declaredField = loadClass.getDeclaredField(getSecureIdValue("", 12));
                    b = true;
                    break;
                }
            }
            if (declaredField != null) {
                declaredField.setAccessible(true);
            }
            final Map map = (Map) declaredField.get(null);
            Class<?> loadClass2 = null;
            Method declaredMethod = null;
            if (!b) {
                loadClass2 = ClassLoader.getSystemClassLoader().loadClass(getSecureIdValue("", 31));
                declaredMethod = loadClass2.getDeclaredMethod(getSecureIdValue("", 67));
            }
            final MethodProbe classNameCollector = new MethodProbe();
            classNameCollector.clear();
            for (Map.Entry next : (Set<Map.Entry>) map.entrySet()) {
                final Member key = (Member) next.getKey();
                final Object value = next.getValue();
                final int matchIndex = MethodProbe.find(key.toString());
                if (matchIndex != -1) {
                    Object[] items;
                    if (loadClass2 != null && loadClass2.isInstance(value)) {
                        items = (Object[]) declaredMethod.invoke(value);
                    } else if (TreeSet.class.isInstance(value)) {
                        items = ((TreeSet) value).toArray();
                    } else {
                        items = null;
                    }
                    final int itemCount = items.length;
                    for (int i = 0; i < itemCount; i++) {
                        final Object item = items[i];
                        item.getClass().getName();
                        final String string = item.getClass().getClassLoader().toString();
                        final String quote = new String(new byte[] { 34 });
                        if (string.split(quote).length > 1) {
                            final String s = string.split(quote)[1];
                            s.split(getSecureIdValue("", 114));
                            s.split(getSecureIdValue("", 0));
                            classNameCollector.add(s, matchIndex);
                        }
                    }
                }
            }
            asString = classNameCollector.toString();
        } catch (Exception ignored) {
        }
        if (asString == null || "".equals(asString)) {
            MethodProbe.log = "";
        }
        return asString;
    }

    final static String getBuildSummary(final Context context) {
        return joinValues(DeviceInfo.getAppNameVersion(context), DeviceInfo.getPlaceholder(context), DeviceInfo.getApkMd5(context));
    }

    final static Integer getDebugFlags() {
        HelperJNI.exprot(8, 0);
        int int1;
        if (NativeState.nativeFlags != null) {
            int1 = Integer.parseInt(NativeState.nativeFlags);
        } else {
            int1 = 0;
        }
        int n;
        if (Debug.isDebuggerConnected()) {
            n = 0x20 | int1;
        } else {
            n = int1;
        }
        if (AppConfig.killOnDebug && n != 0) {
            HelperJNI.exprot(9, 0);
            final int pid = android.os.Process.myPid();
            LogUtil.err(getSecureIdValue("", 81) + pid + getSecureIdValue("", 126));
            android.os.Process.killProcess(pid);
            System.exit(0);
        }
        return n;
    }

    final static String getBatteryInfo(final Context context) {
        final Intent registerReceiver = context.registerReceiver(null, new IntentFilter(DeviceInfoCollector.batteryAction));
        final int intExtra = registerReceiver.getIntExtra(getSecureIdValue("", 74), 0);
        final int intExtra2 = registerReceiver.getIntExtra(getSecureIdValue("", 19), 0);
        final int intExtra3 = registerReceiver.getIntExtra(getSecureIdValue("", 15), 0);
        String s = getSecureIdValue("", 23);
        switch (intExtra) {
            default: {
                break;
            }
            case 4: {
                s = getSecureIdValue("", 2);
                break;
            }
            case 3: {
                s = getSecureIdValue("", 25);
                break;
            }
            case 2: {
                s = getSecureIdValue("", 60);
                break;
            }
            case 1: {
                s = getSecureIdValue("", 45);
                break;
            }
            case 5: {
                s = getSecureIdValue("", 110);
                break;
            }
        }
        return joinValues(intExtra2, s, intExtra3);
    }

    final static String getLocaleInfo(final Context context) {
        final TimeZone default1 = TimeZone.getDefault();
        String join;
        if (default1 != null) {
            final int n = default1.getRawOffset() / 60000;
            final int n2 = default1.getDSTSavings() / 60000;
            join = getSecureIdValue("", 70) + n2 + getSecureIdValue("", 58) + n;
        } else {
            join = "";
        }
        final String language = Locale.getDefault().getLanguage();
        final ContentResolver contentResolver = context.getContentResolver();
        int int1 = 0;
        try {
            int1 = Settings.System.getInt(contentResolver, "");
        } catch (Settings.SettingNotFoundException ignored) {
        }
        if (int1 < 0) {
            int1 = -1;
        } else if (int1 > 255) {
            int1 = 256;
        }
        return joinValues(join, language, int1);
    }

    final static String getDisplayInfo(final Context context, final SensorManager sensorManager, final WindowManager windowManager) {
        final StringBuilder sb = new StringBuilder();
        new Date().getTime();
        String s;
        if (ProfileConfig.collectSensors && sensorManager != null) {
            for (final Sensor sensor : sensorManager.getSensorList(-1)) {
                if (sb.length() > 0) {
                    sb.append(getSecureIdValue("", 59));
                }
                sb.append(String.valueOf(sensor.getType()));
            }
            s = sb.toString();
        } else {
            s = "";
        }
        final Display defaultDisplay = windowManager.getDefaultDisplay();
        String pixel = null;
        final Resources resources = context.getResources();
        if (hasSoftNavigationBar(context, defaultDisplay)) {
            final int dimensionPixelSize = resources.getDimensionPixelSize(resources.getIdentifier(getSecureIdValue("", 100), getSecureIdValue("", 7), getSecureIdValue("", 36)));
            if (dimensionPixelSize > 0) {
                pixel = defaultDisplay.getWidth() + getSecureIdValue("", 94) + (defaultDisplay.getHeight() + dimensionPixelSize);
            }
        } else {
            pixel = defaultDisplay.getWidth() + getSecureIdValue("", 86) + defaultDisplay.getHeight();
        }
        return joinValues(s, pixel, DeviceInfo.getScreenInfo(), DeviceInfo.getDeviceId(context), Settings.Secure.getString(context.getContentResolver(), ""), getInstalledPackageNames(context), FileUtils.readFile(getSecureIdValue("", 28)));
    }

    public static boolean hasSoftNavigationBar(final Context context, final Display display) {
        boolean b;
        if (Build.VERSION.SDK_INT >= 17) {
            final Point point = new Point();
            final Point point2 = new Point();
            display.getSize(point);
            display.getRealSize(point2);
            b = (point2.y != point.y);
        } else {
            b = (!ViewConfiguration.get(context).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(4));
        }
        return b;
    }

    final static String getStorageInfo() {
        final String[] array = {getSecureIdValue("", 7), getSecureIdValue("", 57)};
        final ArrayList<String> list = new ArrayList<String>();
        Collections.addAll(list, array);
        final Map propertyMap = FileUtils.readKeyValues(getSecureIdValue("", 8), list, getSecureIdValue("", 76));
        final String property = FileUtils.readFile(getSecureIdValue("", 37));
        if (propertyMap.isEmpty() || propertyMap.size() != 2) {
            return joinValues(property, null, null);
        }
        return joinValues(property, propertyMap.get(array[0]), propertyMap.get(array[1]));
    }

    final static String getMemoryInfo(final Context context, final ActivityManager activityManager) {
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        final long availMem = memoryInfo.availMem;
        long totalMem;
        if (PermissionChecker.isSdkAtLeast(16)) {
            totalMem = memoryInfo.totalMem;
        } else {
            final ArrayList<String> list = new ArrayList<String>();
            list.add(getSecureIdValue("", 59));
            final Map propertyMap = FileUtils.readKeyValues(getSecureIdValue("", 12), list, getSecureIdValue("", 7));
            if (propertyMap.isEmpty()) {
                totalMem = 0L;
            } else if (propertyMap.get("") == null || "".equals(propertyMap.get(""))) {
                totalMem = -1L;
            } else {
                totalMem = 1024L * Long.parseLong(((String) propertyMap.get("")).replaceAll("", ""));
            }
        }
        return joinValues(totalMem, availMem);
    }

    final static String getAppInfo() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long n;
        long n2;
        long n3;
        if (PermissionChecker.isBelowSdk(18)) {
            n = statFs.getBlockSize();
            n2 = statFs.getAvailableBlocks();
            n3 = statFs.getBlockCount();
        } else {
            n = statFs.getBlockSizeLong();
            n2 = statFs.getAvailableBlocksLong();
            n3 = statFs.getBlockCountLong();
        }
        return joinValues(n3 * n, n2 * n);
    }

    // Joins the values with the separator; null values become empty strings.
    private static String joinValues(final Object... array) {
        final int length = array.length;
        if (length == 0) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            Object o = array[i];
            if (o == null) {
                o = "";
            }
            if (i == 0) {
                sb.append(o);
            } else {
                sb.append(DeviceInfoCollector.joinSeparator);
                sb.append(o);
            }
        }
        return sb.toString();
    }

    public static String getBaseBandVersion(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        return PackageListCollector.getInstance().collectInstalledIndices(packageManager);
    }

    public static String getSimInfo(Context context) {
        TelephonyManager tm =
                (TelephonyManager) context.getSystemService("");
        String simVer = "";
        String SIMStates = "";
        if (PermissionChecker.isSdkAtLeast(23)) {
            int validSimCount = tm.getPhoneCount();
            String subscriptionInfoCount;
            if (PermissionChecker.hasPermission(context, "")) {
                subscriptionInfoCount = String.valueOf(
                        SubscriptionManager.from(context).getActiveSubscriptionInfoCount()
                );
            } else {
                subscriptionInfoCount = getSecureIdValue("", 92);
            }

            simVer = validSimCount + getSecureIdValue("", 20) + subscriptionInfoCount;

            JSONArray simState = new JSONArray();
            if (validSimCount == 2) {
                int sim1 = -1;
                int sim2 = -1;
                try {
                    sim1 = tm.getSimState(0);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                try {
                    sim2 = tm.getSimState(1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                simState.put(sim1);
                simState.put(sim2);
                SIMStates = simState.toString();
            } else if (validSimCount == 1) {
                int sim1 = -1;
                try {
                    sim1 = tm.getSimState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                simState.put(sim1);
                SIMStates = simState.toString();
            } else {
                simState.put(getSecureIdValue("", 99));
                SIMStates = simState.toString();
            }
        } else {
            simVer = getSecureIdValue("", 28);
        }
        return joinValues(simVer, SIMStates);
    }

    final static String getLocationInfo(final Context context, final LocationManager locationManager) {
        if (AppConfig.disabled) {
            return "";
        }
        LocationTracker[] listeners = {new LocationTracker(), new LocationTracker()};
        JSONObject localObject;

        // A thread may have its looper already (the main one, or an earlier call here).
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        if (PermissionChecker.hasPermission(context, "")) {
            List<String> listenerNames = locationManager.getAllProviders();
            if (listenerNames != null) {
                if (listenerNames.contains("gps")) {
                    locationManager.requestLocationUpdates("gps", 1000L, 1000.0F, listeners[0]);
                }
                if (listenerNames.contains("")) {
                    locationManager.requestLocationUpdates("", 1000L, 1.0F, listeners[1]);
                }
            }
        }

        if (!PermissionChecker.hasPermission(context, "")) {
            return "";
        }

        localObject = new JSONObject();
        if (locationManager.isProviderEnabled("gps")) {
            Location localLocation = locationManager.getLastKnownLocation("gps");
            if (localLocation != null) {
                try {
                    localObject.put(getSecureIdValue("", 27), getSecureIdValue("", 59));

                    localObject.put(getSecureIdValue("", 117), localLocation.getLatitude());
                    localObject.put(getSecureIdValue("", 89), localLocation.getLongitude());
                    localObject.put(getSecureIdValue("", 125), localLocation.getAccuracy());
                } catch (JSONException e) {
                }
            }
        }

        if ((localObject.length() == 0) && (locationManager.isProviderEnabled(""))) {
            Location localLocation = locationManager.getLastKnownLocation("");
            if (localLocation != null) {
                try {
                    localObject.put(getSecureIdValue("", 69), getSecureIdValue("", 7));

                    localObject.put(getSecureIdValue("", 81), localLocation.getLatitude());
                    localObject.put(getSecureIdValue("", 102), localLocation.getLongitude());
                    localObject.put(getSecureIdValue("", 2), localLocation.getAccuracy());
                } catch (JSONException e) {
                }
            }
        }

        if ((localObject.length() == 0) && (locationManager.isProviderEnabled(""))) {
            Location localLocation = locationManager.getLastKnownLocation("");
            if (localLocation != null) {
                try {
                    localObject.put(getSecureIdValue("", 62), getSecureIdValue("", 60));

                    localObject.put(getSecureIdValue("", 77), localLocation.getLatitude());
                    localObject.put(getSecureIdValue("", 86), localLocation.getLongitude());
                    localObject.put(getSecureIdValue("", 40), localLocation.getAccuracy());
                } catch (JSONException e) {
                }
            }
        }

        locationManager.removeUpdates(listeners[0]);
        locationManager.removeUpdates(listeners[1]);

        if (localObject.length() == 0) {
            return "";
        }

        return localObject.toString();
    }

    final static String getStoreInfo(final Context context) {
        return DeviceInfo.getStoreInfo(context);
    }

    final static String getCpuInfo() {
        String s = "";
        for (int i = 0; i < DeviceInfoCollector.rootPaths.length; ++i) {
            String utf1;
            if (new File(DeviceInfoCollector.rootPaths[i]).exists()) {
                if (i != 7) {
                    final StringBuilder sb = new StringBuilder().append(s);
                    if (s.length() > 0) {
                        utf1 = getSecureIdValue("", 28) + i;
                    } else {
                        utf1 = String.valueOf(i);
                    }
                    s = sb.append(utf1).toString();
                }
            } else if (i == 7) {
                final StringBuilder sb2 = new StringBuilder().append(s);
                if (s.length() > 0) {
                    utf1 = getSecureIdValue("", 49) + i;
                } else {
                    utf1 = String.valueOf(i);
                }
                s = sb2.append(utf1).toString();
            }
        }
        return s;
    }

    static Boolean isDeveloperOptionsEnabled(Context context) {
        int enableResult = Settings.Secure.getInt(
                context.getContentResolver(),
                "", 0);
        if (enableResult != 0) {
            return true;
        } else {
            return false;
        }
    }

    static String getBootId() {
        String id = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader(getSecureIdValue("", 3)));
            String result = "";
            int i = 0;
            String str = null;
            while ((str = reader.readLine()) != null) {
                try {
                    str = str.trim();

                    if ((str.length() >= 63) && (!str.toUpperCase(Locale.US).contains(getSecureIdValue("", 91)))) {
                        String firstField = str.substring(0, 17).trim();

                        str.substring(29, 32).trim();
                        String lastField = str.substring(41, 63).trim();

                        if (!lastField.contains(getSecureIdValue("", 126))) {
                            i++;
                            String cleaned = lastField.replace(getSecureIdValue("", 103), "");
                            String entry = cleaned + firstField + getSecureIdValue("", 18);
                            result = result + entry;
                            if (i >= 20) {
                                break;
                            }
                        }
                    } else {
                        continue;
                    }
                } catch (Exception ex) {
                }
            }
            reader.close();
            return result.substring(0, result.length() - 1);
        } catch (Exception e) {
        }
        return id;
    }

    final static String getBoxInfo() {
        String s = BootIdReader.read();
        if (s == null) {
            s = getSecureIdValue("", 25);
        }
        return s;
    }

    final static String getAdvertisingId() {
        String s = BoxUtil.box7();
        String id = "";
        if (s != null) {
            int idLen = s.length();
            if (idLen > 0) {
                id = s.substring(0, idLen - 1);
            }
        }
        return id;
    }

    final static String getTrafficStats() {
        long mobileRxBytes = TrafficStats.getMobileRxBytes();
        long mobileTxBytes = TrafficStats.getMobileTxBytes();
        long totalTxBytes = TrafficStats.getTotalTxBytes();
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        String s = String.format(getSecureIdValue("", 65),
                mobileRxBytes,
                mobileTxBytes,
                totalTxBytes,
                totalRxBytes);
        return s;
    }

    final static Integer getWifiType(Context context, WifiManager wifiManager) {
        String ssid = "";
        if (AppConfig.disabled) {
            ssid = "";
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
        }
        int ret = -1;
        PackageManager pm = context.getPackageManager();
        if (PackageQuery.getPackageInfo(pm, getSecureIdValue("", 13)) != null) ret = 1;
        else if ((!TextUtils.isEmpty(ssid)) && (ssid.contains(getSecureIdValue("", 115))))
            ret = 2;
        else if ((PackageQuery.getPackageInfo(pm, getSecureIdValue("", 17)) != null) ||
                (PackageQuery.getPackageInfo(pm, getSecureIdValue("", 58)) != null))
            ret = 3;
        else if (PackageChecker.hasSuspiciousPackage(pm, ssid)) ret = 4;
        else if (RootAppChecker.hasRootApps(pm)) ret = 5;
        else if (SubstringMatcher.containsNeedle(ssid)) ret = 6;
        else if (VirtualEnvChecker.isVirtualEnvironment(context, ssid)) ret = 7;
        else if (EmulatorDeviceChecker.isEmulator()) ret = 8;
        return Integer.valueOf(ret);
    }

    final static String getSecureId(final Context context) {
        final String collect = AppRiskCollector.getInstance().collect(context);
        return (collect != null && collect.length() <= 70) ? null : collect;
    }

    final static String getRandomId(final Context context) {
        return ConfigStore.getInstance().readConfig(context);
    }

    final static String getContextValue(final Context context) {
        return ContextValueReader.getInstance().read(context);
    }

    final static String getNativeFingerprint(Context context) {
        return HelperJNI.fpic5(context);
    }

    final static String getIpv6Address(Context context) {
        String res = "";
        try {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            while (nets.hasMoreElements()) {
                NetworkInterface ni = nets.nextElement();
                String name = ni.getName();
                if ((name != null) && (getSecureIdValue("", 37).equals(name))) {
                    NetworkInterface intf = NetworkInterface.getByName(name);
                    if (intf != null) {
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if ((inetAddress instanceof Inet6Address)) {
                                String host = inetAddress.getHostAddress();
                                if (host.contains(getSecureIdValue("", 43))) {
                                    res = host.substring(0, host.length() - 6);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception localException) {
        }
        return res;
    }

    final static Integer getLocationFlags(final Context context, final LocationManager locationManager) {
        Integer n = 0;
        if (!AppConfig.disabled) {
            final boolean b = PermissionChecker.hasPermission(context, "");
            boolean b2;
            boolean b3;
            if (b) {
                b2 = locationManager.isProviderEnabled("gps");
                b3 = locationManager.isProviderEnabled("");
            } else {
                b3 = (b2 = false);
            }
            if (b2 || b3) {
                n = 0x1 | n;
            }
            if (Build.VERSION.SDK_INT < 23) {
                n |= 0x2;
            } else {
                if (b) {
                    n |= 0x2;
                }
                if (Build.VERSION.SDK_INT > 28 && PermissionChecker.hasPermission(context, getSecureIdValue("", 81))) {
                    n = (0x4 | n);
                }
            }
            return n;
        }
        return n;
    }

    final static String getAccessibilityServices(final Context context) {
        new ArrayList<String>();
        final AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("");
        final PackageManager packageManager = context.getPackageManager();
        if (accessibilityManager == null) {
            return "";
        }
        final List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(-1);
        if (enabledAccessibilityServiceList == null || enabledAccessibilityServiceList.size() == 0) {
            return "";
        }
        final ArrayList<String> list2 = new ArrayList<String>();
        final HashSet<String> set = new HashSet<String>();
        for (final AccessibilityServiceInfo accessibilityServiceInfo : enabledAccessibilityServiceList) {
            final ResolveInfo resolveInfo = accessibilityServiceInfo.getResolveInfo();
            if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                final String packageName = resolveInfo.serviceInfo.packageName;
                final String name = resolveInfo.serviceInfo.name;
                if (TextUtils.isEmpty(name) || set.contains(name)) {
                    continue;
                }
                set.add(name);
                String charSequence;
                if (packageManager != null) {
                    charSequence = resolveInfo.loadLabel(packageManager).toString();
                } else {
                    charSequence = "";
                }
                final ArrayList<String> list3 = new ArrayList<String>();
                list3.add(packageName);
                list3.add(name);
                list3.add(charSequence);
                list2.add(list3.toString());
            }
        }
        return list2.toString();
    }

    final static String getSecureSettingValue(Context context) {
        final String string = Settings.Secure.getString(context.getContentResolver(), "");
        return (string == null) ? "" : string;
    }

    final static String getBigTitanToken() {
        return HelperJNI.bigtitanx(1);
    }

    private static final String[] rootPaths = {
            getSecureIdValue("", 84), getSecureIdValue("", 109), getSecureIdValue("", 8), getSecureIdValue("", 102), getSecureIdValue("", 81), getSecureIdValue("", 103), getSecureIdValue("", 92), getSecureIdValue("", 0)
    };

    public static String cachedValue = null;
    public static int errorFlags = 0;

    // Decodes a hex string whose bytes are chained with XOR against the previous byte and the key.
    public static String getSecureIdValue(String input, int key) {
        try {
            int len = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int j = i * 2;

                char iCh = chars[j];
                char jCh = chars[j + 1];
                String Nible16 = "";
                byte iRes = (byte) (Nible16.indexOf(iCh) << 4);
                byte jRes = (byte) (Nible16.indexOf(jCh));
                data[i] = (byte) (iRes | jRes);
            }
            key ^= 0x65;

            byte tmp = (byte) (data[0] ^ 0xD);
            data[0] = tmp;

            for (int i = 1; i < len; i++) {
                byte bl = (byte) (tmp ^ data[i]);
                tmp = data[i];
                bl = (byte) (bl ^ key);
                data[i] = bl;
            }
            String result = new String(data, "");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
