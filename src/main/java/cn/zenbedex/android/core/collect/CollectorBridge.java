/*
 * Process-wide singleton that builds a device report. initialize() creates a fresh report,
 * setWhiteToken and collectData fill it, and collectData or getDeviceToken encode it with one of
 * two value keys. initialize() must run first, because every other method uses the report it
 * creates.
 */
package cn.zenbedex.android.core.collect;

import android.content.Context;

import cn.zenbedex.android.core.collector.CollectItem;
import cn.zenbedex.android.core.collector.DeviceInfoCollector;
import cn.zenbedex.android.core.config.ProfileConfig;
import cn.zenbedex.android.core.device.ReportPayload;
import cn.zenbedex.android.core.deviceinfo.Resolvers;
import cn.zenbedex.android.shell.common.CollectorError;

/**
 * 采集入口: 运行各个探针, 把结果编码成上报报文
 */
public class CollectorBridge {
    private static CollectorBridge instance;

    private final Context context;
    private DeviceInfoCollector report;

    private CollectorBridge(Context context) {
        // Keeping the application context stops the singleton from holding an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized CollectorBridge getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later arguments are ignored.
            instance = new CollectorBridge(context);
        }
        return instance;
    }

    /**
     * Starts a new report; 0xE9 when it is ready.
     */
    public int initialize() {
        // Each call discards any earlier report, including a white token set before it.
        report = new DeviceInfoCollector();
        return 0xE9;
    }

    public void setWhiteToken(String whiteToken) {
        CollectItem item = new CollectItem();
        item.value = whiteToken;
        item.success = true;
        // The token goes into item 800, already marked successful.
        report.setItem800(item);
    }

    /**
     * Runs the probes and returns the upload body, or null when it can't be encoded.
     */
    public byte[] collectData() {
        Resolvers.collectAll(context, report);
        try {
            // Encoding uses the primary value key and ProfileConfig.boxLimit. Any Throwable,
            // Errors included, is recorded through CollectorError and turned into null.
            return ReportPayload.encodeReport(report, ReportPayload.primaryValueKey, ProfileConfig.boxLimit);
        } catch (Throwable t) {
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, CollectorError.catchErr(t));
            return null;
        }
    }

    /**
     * The report signed on the device, for when the server gave no session token.
     */
    public String getDeviceToken(int boxLimit) {
        try {
            // Encodes the same report with the alternative value key and a limit the caller gives.
            // The bytes become a String in the platform default charset, and any failure gives an
            // empty string.
            return new String(ReportPayload.encodeReport(report, ReportPayload.altValueKey, boxLimit));
        } catch (Throwable t) {
            return "";
        }
    }
}
