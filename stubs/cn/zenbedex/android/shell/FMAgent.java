// Stand-in for the device-risk SDK's facade (cn.zenbedex.android.shell.FMAgent), which is not
// served here. It keeps the callback, status and start time the SDK core reads and runs one
// profile collection at a time through the bundled cn.zenbedex.android.core.ProfileCollector on a
// worker thread; a re-init asked for while one runs is dropped.
package cn.zenbedex.android.shell;

import android.content.Context;

import cn.zenbedex.android.core.ProfileCollector;
import cn.zenbedex.android.shell.inter.FMCallback;

import java.util.HashMap;
import java.util.Map;

public final class FMAgent {
    public static final String STATUS_COLLECTING = "collecting";
    public static final String STATUS_PROFILING = "profiling";
    public static final String STATUS_SUCCESSFUL = "successful";
    public static final String STATUS_FAILED = "failed";
    public static final String ENV_SANDBOX = "sandbox";
    public static final String ENV_PRODUCTION = "production";
    /** The length the black box is kept to. */
    private static final int BOX_LIMIT = 4096;

    public static String mStatus = "";
    public static FMCallback mfmCallBack;
    public static long mStartInitTime;
    /** Whether the native library loaded: it is not in the checkout. */
    public static boolean nativeok;
    public static Map<String, Object> mOptions = new HashMap<>();
    private static boolean running;

    private FMAgent() {
    }

    public static void initWithCallback(Context context, String url, FMCallback callback) {
        mfmCallBack = callback;
        mStartInitTime = System.currentTimeMillis();
        init(context, url);
    }

    public static void init(Context context, String cloudUrl) {
        mOptions.put("url", cloudUrl);
        initWithOptions(context, ENV_PRODUCTION, mOptions);
    }

    public static String getInitStatus() {
        return mStatus;
    }

    public static void initWithOptions(final Context context, final String env, Map<String, Object> options) {
        final String cloudUrl = (String) options.get("url");
        synchronized (FMAgent.class) {
            if (running) {
                return;
            }
            running = true;
        }
        Thread thread = new Thread(() -> {
            try {
                new ProfileCollector().collect(context.getApplicationContext(), env, context.getPackageName(), false,
                        cloudUrl, null, null, false, false, null, null, BOX_LIMIT, null, null, false, true, 0);
            } finally {
                synchronized (FMAgent.class) {
                    running = false;
                    // A collection that ended without a result has failed, so a later init can run again.
                    if (STATUS_COLLECTING.equals(mStatus) || STATUS_PROFILING.equals(mStatus)) {
                        mStatus = STATUS_FAILED;
                    }
                }
            }
        }, "FMAgent");
        thread.start();
    }
}
