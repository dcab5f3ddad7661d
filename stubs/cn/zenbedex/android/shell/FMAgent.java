// Stand-in for the device-risk SDK's facade (cn.zenbedex.android.shell.FMAgent), which is not
// served here. It keeps the callback and start time the SDK core reads; the profile run through
// the bundled cn.zenbedex.android.core.ProfileCollector is joined with the rest of that SDK.
package cn.zenbedex.android.shell;

import android.content.Context;

import cn.zenbedex.android.shell.inter.FMCallback;

public final class FMAgent {
    public static FMCallback mfmCallBack;
    public static long mStartInitTime;

    private FMAgent() {
    }

    public static void initWithCallback(Context context, String url, FMCallback callback) {
        mfmCallBack = callback;
        mStartInitTime = System.currentTimeMillis();
    }
}
