package cn.zenbedex.android.core.deviceinfo;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import cn.zenbedex.android.core.device.PackageQuery;
import cn.zenbedex.android.core.device.PermissionChecker;
import cn.zenbedex.android.core.device.StringUtils;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceInfo {

    /**
     * 根据IP 返回mac地址
     */
    static String getMacByIp(String ip) {
        String mac = "";
        try {
            InetAddress ipAddress = InetAddress.getByName(ip);
            NetworkInterface networkInterface = NetworkInterface
                    .getByInetAddress(ipAddress);

            if (networkInterface != null) {
                mac = StringUtils.bytesToHex(networkInterface
                        .getHardwareAddress());
            }
        } catch (Exception e) {
        }
        return mac;
    }

    static String getDnsServers(Context context,
                                 ConnectivityManager conManager, WifiManager wifiManager) {

        StringBuilder dnsServers = new StringBuilder();
        if (PermissionChecker.isSdkAtLeast(21)
                && PermissionChecker.hasPermission(context,
                "")) {
            NetworkInfo networkInfo = null;
            networkInfo = conManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                for (Network network : conManager.getAllNetworks()) {
                    NetworkInfo netInfo = conManager.getNetworkInfo(network);
                    if (netInfo != null
                            && netInfo.getType() == networkInfo.getType()) {
                        LinkProperties prop = conManager
                                .getLinkProperties(network);

                        for (InetAddress ip : prop.getDnsServers()) {
                            if (dnsServers.length() > 0) {
                                dnsServers.append(decrypt("", 20));
                            }
                            dnsServers.append(ip.getHostAddress());
                        }
                    }
                }

            }
        }
        else if (PermissionChecker.hasPermission(context,
                "")
                && wifiManager.isWifiEnabled()) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            dnsServers.append(StringUtils.intToIp(dhcpInfo.dns1));
            dnsServers.append(decrypt("", 57));
            dnsServers.append(StringUtils.intToIp(dhcpInfo.dns2));
        } else {
            dnsServers.append(PackageQuery.execCommand(decrypt(
                    "", 3)));
            dnsServers.append(decrypt("", 69));
            dnsServers.append(PackageQuery.execCommand(decrypt(
                    "", 65)));

        }
        return dnsServers.toString();
    }

    /**
     * 获取网卡IP、网络前缀及网卡名列表
     *
     * @param context
     * @return map
     */
    static Map getNetworkInfoMap(Context context, String... subKey) {
        Map map = new HashMap();
        if (PermissionChecker.hasPermission(context,
                "")) {

            String connectedIP = "";
            StringBuilder ips = new StringBuilder();
            List interfaces = new ArrayList();

            String ipv4Address = "";

            try {
                List<NetworkInterface> networkInterfaceList = Collections
                        .list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : networkInterfaceList) {
                    String name = networkInterface.getName();
                    interfaces.add(name);
                    // each interface reports only its own IPv4 address
                    ipv4Address = "";

                    for (InetAddress address : Collections
                            .list(networkInterface.getInetAddresses())) {// 遍历普通IP
                        if (!address.isLoopbackAddress()) {

                            String hostAddress = address.getHostAddress();
                            if (StringUtils.matchesPattern(hostAddress)) {
                                ipv4Address = hostAddress;
                                ips.append(ipv4Address);
                                ips.append(decrypt(
                                        "",
                                        67));
                            }
                        }
                    }
                    if (DeviceInfoCollector.wifiInfoKey
                            .equals(name)) {

                        map.put(DeviceInfoCollector.gatewayKey,
                                getNetworkPrefixes(networkInterface));
                        map.put(DeviceInfoCollector.wifiInfoKey, ipv4Address);
                    } else if (DeviceInfoCollector.wifiSsidKey
                            .equals(name)) {
                        map.put(DeviceInfoCollector.netmaskKey,
                                getNetworkPrefixes(networkInterface));
                        map.put(DeviceInfoCollector.wifiSsidKey, ipv4Address);
                    }
                }
                if (DeviceInfoCollector.connectivityKey.equals(subKey[0])) {
                    if (!StringUtils.isBlank(ips.toString()))
                        connectedIP = ips.substring(0, ips.length() - 1);
                    map.put(DeviceInfoCollector.connectivityKey, connectedIP);
                    return map;
                } else if (DeviceInfoCollector.dnsKey
                        .equals(subKey[0])) {
                    String buidevinfo = interfaces.toString();
                    map.put(DeviceInfoCollector.dnsKey, buidevinfo.substring(1, buidevinfo.length() - 1));
                }
            } catch (SocketException e) {
            }

        }
        return map;
    }

    private static String getNetworkPrefixes(
            NetworkInterface networkInterface) {
        String networkPrefixes = "";
        for (InterfaceAddress interfaceAddress : networkInterface
                .getInterfaceAddresses()) {
            String ipv4Address = interfaceAddress.getAddress()
                    .getHostAddress();
            if (StringUtils.matchesPattern(ipv4Address)) {
                short mask = interfaceAddress.getNetworkPrefixLength();
                networkPrefixes += (StringUtils.maskToIp(mask) + decrypt(
                        "", 56));
            }
        }
        if (networkPrefixes.length() > 1)
            return networkPrefixes.substring(0, networkPrefixes.length() - 1);
        else
            return networkPrefixes;
    }

    /**
     * 获取签名md5
     *
     * @param context
     * @return
     */
    static String getAppSignature(Context context) {
        Signature[] sigs = null;
        String signature = "";
        String currentPkgName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            int flags = PackageManager.GET_SIGNATURES;
            sigs = pm.getPackageInfo(currentPkgName, flags).signatures;
            Signature sig = sigs[0];
            // 签名指纹计算（实际为MD5）
            signature = HelperJNI.simplemd5(sig.toByteArray());
        } catch (Throwable ignore) {
            return "";
        }
        return signature;
    }

    /* 获取apk包末尾256字节的 md5 值 */
    static String getApkMd5(Context context) {
        String apkpath = context.getPackageResourcePath();
        FileInputStream fis = null;
        int size = 256;
        try {
            byte[] buff = new byte[size];
            fis = new FileInputStream(new File(apkpath));
            long rSize = fis.available();
            int thesize = size;
            if (rSize < thesize) {
                thesize = (int) rSize;
            }
            fis.skip(rSize - thesize);
            int length = fis.read(buff, 0, thesize);
            if (length == thesize) {
                String mdStr = HelperJNI.simplemd5(buff);
                fis.close();
                return mdStr;
            }
            fis.close();
            return "";
        } catch (Throwable e) {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ignore) {
            }
            return "";
        }
    }

    static String getPlaceholder(Context context) {
        return "";
    }

    /**
     * 判断系统ClassLoader及其父加载器的DexElements中首个元素的路径是否含有指定字符串
     */

    public static int checkClassLoaders() {
        String targetPkg = decrypt("", 104);
        ClassLoader[] loader = new ClassLoader[1];
        loader[0] = ClassLoader.getSystemClassLoader();
        if (findInDexElements(loader[0], targetPkg) == 1) {
            return 1;
        }
        if (findInDexElements(loader[0].getParent(), targetPkg) == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * 检测ClassLoader的DexElements中首个元素的路径是否包含targetPkg
     */
    private static int findInDexElements(ClassLoader classLoader,
                                         String targetPkg) {

        if (classLoader == null) {
            return 0;
        }
        if (!(classLoader instanceof BaseDexClassLoader)){
            return 0;
        }

        try {

            Class<?> urlProviderClazz = Class
                    .forName(decrypt("", 119));

            Class<?> elementClass = Class
                    .forName(decrypt("", 1));
            Method elementMethod = elementClass.getMethod(decrypt("", 58));

            // 获取和element里指定的Field
            Field dexElements = urlProviderClazz.getDeclaredField(decrypt(
                    "", 27));
            dexElements.setAccessible(true);
            Field pathList = BaseDexClassLoader.class.getDeclaredField(
                    decrypt("", 95));
            pathList.setAccessible(true);
            Object od = pathList.get(classLoader);
            Object dex = dexElements.get(od);
            if (Array.getLength(dex) > 0) {
                Object firstElement = Array.get(dex, 0);
                String path = (String) elementMethod.invoke(firstElement);
                if (path != null && path.contains(targetPkg)) {

                    return 1;
                }
            }

        } catch (Throwable ignore) {

        }

        return 0;
    }

    /**
     * 获取box3值
     *
     * @return int
     */
    static int getBoxCode() {
        return BoxUtil.box3(2333);
    }

    /**
     * 拼接目录下指定后缀的文件名（去掉末尾4个字符）并计算md5
     *
     * @return
     */
    static String getFilesHash() {
        StringBuilder filesAllHash = new StringBuilder("");
        File file = new File(decrypt(
                "", 120));
        String Suffix = decrypt("",
                110);
        String[] fileList = file.list();
        if (fileList == null)
            return filesAllHash.toString();

        for (String tempfile : fileList) {
            if (tempfile != null && tempfile.endsWith(Suffix)) {
                String temp = new String(tempfile);
                if (filesAllHash.length() > 0)
                    filesAllHash.append(decrypt("", 126));
                filesAllHash.append(temp.substring(0, temp.length() - 4));
            }
        }
        return HelperJNI.simplemd5(filesAllHash.toString().getBytes());
    }

    /**
     * 获取部分设备,基带版本
     *
     * @return basband
     */
    static String getBaseBandVersion() {
        String re = "";
        try {
            String basbandv = HelperJNI.getBaseBand();
            String[] basbandvs = basbandv.split(decrypt(
                    "", 5));
            if (basbandvs.length == 1)
                return basbandvs[0];
            else if (basbandvs.length >= 2) {
                if (basbandvs[0].equals(basbandvs[1]))
                    return basbandvs[0];
                else
                    return basbandvs[0]
                            + decrypt(
                            "",
                            26) + basbandvs[1];

            }
        } catch (Exception ignore) {

        }
        return re;
    }

    /**
     * 获取设备唯一标识
     *
     * @param context
     * @return deviceId
     */
    static String getDeviceId(Context context) {
        // Settings.Secure中获取
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                decrypt("", 37));
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        if (PermissionChecker.hasPermission(context, "")) {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            // 获取蓝牙设备的MAC地址
            if (btAdapter != null && btAdapter.isEnabled()) {
                androidId = btAdapter.getAddress();
            }
            return androidId;
        }
        return "";
    }

    /**
     * 屏幕密度: densityDpi, xdpi, ydpi
     */
    static String getScreenInfo() {
        android.util.DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        return metrics.densityDpi + "," + metrics.xdpi + "," + metrics.ydpi;
    }

    /**
     * 安装来源(应用商店的包名)
     */
    static String getStoreInfo(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    /**
     * 获取包名和版本号
     *
     * @param context
     * @return packNameAversion
     */
    public static String getAppNameVersion(Context context) {
        String packNameAversion = null;
        String packageName = "";
        try {
            PackageManager manager = context.getPackageManager();
            packageName = context.getPackageName();
            String appVersionName = manager.getPackageInfo(packageName, 0).versionName;
            packNameAversion = packageName + decrypt("", 115) + appVersionName;
        } catch (Exception e) {
            return null;
        }
        return packNameAversion;
    }

    public static String decrypt(String s, int k) {
        try {
            byte[] bytes = new byte[s.length() / 2];
            char[] chars = s.toCharArray();
            String hexChars = "";
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((hexChars.indexOf(chars[2 * i]) << 4) | hexChars.indexOf(chars[2 * i + 1]));
            }

            int t2 = k ^ 0x6B;
            bytes[0] ^= 0x6C;
            int t1 = bytes[0];

            // 每个字节与前一个原始字节及密钥异或，首字节只与0x6C异或
            for (int i = 1; i < bytes.length; i++) {
                int i1 = t1 ^ bytes[i] ^ t2;
                t1 = bytes[i];
                bytes[i] = (byte) i1;
            }


            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static int getInstalledPackageFlags(Context context) {
        String firstPkgName = decrypt("", 113);
        String secondPkgName = decrypt("", 101);
        PackageManager pm = context.getPackageManager();
        int n = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(firstPkgName, 0);
            if (firstPkgName.equals(pi.packageName)) {
                n |= 0x01;
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException1) {
        }
        try {
            PackageInfo pi = pm.getPackageInfo(secondPkgName, 0);
            if (secondPkgName.equals(pi.packageName)) {
                n |= 0x100;
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException1) {

        }
        return n;
    }

    static int getStackTraceFlags() {
        try {
            throw new Exception(decrypt("", 25));
        } catch (Exception e) {

            int n1 = 0;
            int n2 = 0;
            for (StackTraceElement s : e.getStackTrace()) {
                if (decrypt("", 43).equals(s.getClassName()) && decrypt("", 108).equals(s.getMethodName())) {
                    n1 |= 2;
                }
                if (decrypt("", 116).equals(s.getClassName()) && decrypt("", 56).equals(s.getMethodName())) {
                    n1 |= 4;
                }
                if (decrypt("", 88).equals(s.getClassName())) {
                    n2++;
                    if (n2 == 2) {
                        n1 |= 0x200;
                    }
                }
                if (decrypt("", 75).equals(s.getClassName()) && decrypt("", 115).equals(s.getMethodName())) {
                    n1 |= 0x400;
                }
            }
            return n1;
        }
    }

    static int getMapsFlags() {

        int n = 0;
        BufferedReader reader = null;
        Set<String> set = null;

        try {
            set = new HashSet<>();
            String path = decrypt("", 72) + android.os.Process.myPid() + decrypt("", 24);
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(path), decrypt(
                    "", 52)));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(decrypt("", 0)) || line.endsWith(decrypt("", 108))) {
                    set.add(line.substring(line.lastIndexOf(decrypt("", 83)) + 1));
                }
            }
            for (String fileName : set) {
                String fileNameLow = fileName.toLowerCase();
                if (fileNameLow.contains(decrypt("", 9)) || fileNameLow.contains(decrypt("", 10))) {
                    n |= 0x08;
                }
                if (fileName.contains(decrypt("", 115))) {
                    n |= 0x0800;
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                reader.close();
            } catch (Exception ignore) {

            }
        }
        return n;
    }
}
