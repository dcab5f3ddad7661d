package cn.zenbedex.android.core.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;

// EN: `final class ActivityResolver implements InfoProvider` is an ActivityManager-backed DeviceInfo resolver — it captures both the `context` and an `ActivityManager`, and `get()` calls `DeviceInfoCollector.getMemoryInfo(context, activityManager)`; it is constructed through the `create(Context, ActivityManager)` static factory.
// JP: `ActivityResolver` は `context` と `ActivityManager` の両方を保持し、`get()` が `DeviceInfoCollector.getMemoryInfo(context, activityManager)` を呼ぶ。
final class ActivityResolver implements Resolvers.InfoProvider {

    private final Context context;

    private final ActivityManager activityManager;

    private ActivityResolver(Context context, ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    static ActivityResolver create(Context context, ActivityManager activityManager) {
        return new ActivityResolver(context, activityManager);
    }

    @Override
    public final Object get() {
        Object result = DeviceInfoCollector.getMemoryInfo(context, activityManager);
        return result;
    }
}
