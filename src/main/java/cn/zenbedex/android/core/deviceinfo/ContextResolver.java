package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

// EN: `final class ContextResolver implements InfoProvider` is a Context-bound DeviceInfo resolver — it stores the `context` in a private constructor and `get()` delegates to `DeviceInfoCollector.getBuildInfo(context)`; it is built via a `create(Context)` factory.
// JP: `ContextResolver` は `context` を保持する Context 結合型のリゾルバで、`get()` は `DeviceInfoCollector.getBuildInfo(context)` に委譲する。
final class ContextResolver implements Resolvers.InfoProvider {

    private final Context context;

    private ContextResolver(Context context) {
        this.context = context;
    }

    static ContextResolver create(Context context) {
        return new ContextResolver(context);
    }

    @Override
    public final Object get() {
        Object result = DeviceInfoCollector.getBuildInfo(context);
        return result;
    }
}
