/*
 * Connects every device probe to its item numbers in a DeviceInfoCollector report. collectAll
 * fetches the system services once and then passes each probe, as a lambda, method reference or
 * provider object, to the collect method for its items. What is passed is the probe itself, not
 * its result.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import cn.zenbedex.android.core.collector.MethodProbe;
import cn.zenbedex.android.core.config.ProfileConfig;

/**
 * 把各个采集探针接到报文的采集项上
 */
public class Resolvers {

    /**
     * Adapter interface: lambdas implement get(), and the default provide() forwards to it, so one
     * lambda fits the resolvers package's InfoProvider.
     */
    public interface InfoProvider extends cn.zenbedex.android.core.deviceinfo.resolvers.InfoProvider {
        /**
         * May throw any Throwable; whoever calls provide() must handle it.
         */
        Object get() throws Throwable;

        @Override
        default Object provide() throws Throwable {
            return get();
        }
    }

    /**
     * Runs every probe and puts its result into the report's items.
     */
    public static void collectAll(final Context context, cn.zenbedex.android.core.collector.DeviceInfoCollector report) {
        // The services are fetched once here and captured by the lambdas below. getSystemService
        // can return null for a service the device lacks, and the probes receive that value as it
        // is.
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The Wi-Fi service comes from the application context, unlike the others, because on
        // older Android versions getting it from another context can leak that context.
        final WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        final WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The collect methods are called in this order. Some item numbers, such as 40, 41, 59, 81,
        // 89, 94, 95 and 99, are filled by no call here.
        report.collectM0AndM1(() -> DeviceInfoCollector.getInstallerPackages(context));
        report.collectM2(() -> DeviceInfoCollector.getProxyInfo(context));
        // Methods named with "And" or a range take one probe for several items; here network type
        // serves both 3 and 83.
        report.collectM3AndM83(() -> DeviceInfoCollector.getNetworkType(context, cm));
        // Some items take provider objects created from the context instead of lambdas, and these
        // plug in the same way.
        report.collectM4ToM14AndM110(ContextResolver.create(context));
        report.collectM15ToM27(() -> DeviceInfoCollector.getTelephonyInfo(context, tm));
        report.collectM28ToM33(() -> DeviceInfoCollector.getWifiInfo(context, wm));
        // Item 34 receives both the connectivity and the Wi-Fi manager.
        report.collectM34(() -> DeviceInfoCollector.getConnectivityInfo(context, cm, wm));
        report.collectM35(() -> DeviceInfoCollector.getWifiScanResults(context, wm));
        report.collectM36(() -> DeviceInfoCollector.getDnsInfo(context));
        report.collectM37AndM38(() -> DeviceInfoCollector.getSimInfo(context));
        // Method references work where a probe needs nothing captured from this method.
        report.collectM39(DeviceInfoCollector::hasSuBinary);
        report.collectM42ToM44(SingletonResolver.getInstance());
        report.collectM45(() -> DeviceInfoCollector.getInstalledPackageNames(context));
        report.collectM46(() -> DeviceInfoCollector.getFilesDirPath(context));
        report.collectM47(() -> DeviceInfoCollector.getDeviceFlags(context));
        report.collectM48(DeviceInfoCollector::getNativeValueA);
        report.collectM49(DeviceInfoCollector::getNativeValueB);
        report.collectM50(DeviceInfoCollector::getNativeValueC);
        report.collectM51(DeviceInfoCollector::getExportedValueA);
        report.collectM52(DeviceInfoCollector::getExportedValueB);
        report.collectM53(ThrowingResolver.getInstance());
        report.collectM54(DeviceInfoCollector::getDebugFlags);
        report.collectM55(() -> DeviceInfoCollector.getBaseBandVersion(context));
        report.collectM56ToM58(ContextSupplier.create(context));
        // The location manager is shared by two probes, items 60 and 100.
        report.collectM60(() -> DeviceInfoCollector.getLocationInfo(context, lm));
        report.collectM61ToM63(() -> DeviceInfoCollector.getLocaleInfo(context));
        report.collectM64ToM66(() -> DeviceInfoCollector.getBatteryInfo(context));
        // One probe gets both the sensor and window managers and serves items 67 to 71, 79 and 80.
        report.collectM67ToM71AndM79AndM80(() -> DeviceInfoCollector.getDisplayInfo(context, sm, window));
        report.collectM72ToM74(DeviceInfoCollector::getStorageInfo);
        report.collectM75AndM76(ActivityResolver.create(context, am));
        report.collectM77AndM78(DeviceInfoCollector::getAppInfo);
        report.collectM82(StoredContextResolver.create(context));
        report.collectM84(DeviceInfoCollector::getCpuInfo);
        report.collectM85(() -> DeviceInfoCollector.isDeveloperOptionsEnabled(context));
        report.collectM86(DeviceInfoCollector::getBootId);
        report.collectM87(DeviceInfoCollector::getBoxInfo);
        report.collectM88(SingletonIdSupplier.getInstance());
        report.collectM90(DeviceInfoCollector::getTrafficStats);
        report.collectM91(() -> DeviceInfoCollector.getWifiType(context, wm));
        report.collectM92(ContextIdSupplier.create(context));
        report.collectM93(() -> DeviceInfoCollector.getRandomId(context));
        report.collectM96(() -> DeviceInfoCollector.getContextValue(context));
        report.collectM97(ContextTokenSupplier.create(context));
        report.collectM98(() -> DeviceInfoCollector.getIpv6Address(context));
        report.collectM100(() -> DeviceInfoCollector.getLocationFlags(context, lm));
        report.collectM101(() -> DeviceInfoCollector.getAccessibilityServices(context));
        report.collectM102(() -> DeviceInfoCollector.getSecureSettingValue(context));
        report.collectM103(DeviceInfoCollector::getBigTitanToken);
        report.collectM104(() -> DeviceIdProvider.getDeviceId(context));
        report.collectM105(DeviceIdProvider::getErrorFlags);
        report.collectM106(() -> IdReader.getDeviceId(context));
        report.collectM107(SensorRecorder::getAccelerometerValues);
        report.collectM108(SensorRecorder::getGravityValues);
        report.collectM109(SensorRecorder::getMagneticValues);
        report.collectM111(SensorRecorder::getOrientationValues);
        // The two scans run before the log is returned, so the log holds their results; the order
        // of these three lines matters.
        report.collectM116(() -> {
            MethodProbe.scanNativeMethods();
            MethodProbe.scanStackTrace();
            return MethodProbe.log;
        });
        // ProfileConfig.appCode is read now, at registration, not when the probe runs, so a later
        // change to appCode is not seen by this report.
        report.collectM200(StringResolver.create(ProfileConfig.appCode));
        // Gyroscope values come from SensorRecorder, which also supplies items 107, 108, 109 and
        // 111.
        report.collectM801(SensorRecorder::getGyroValues);
    }
}
