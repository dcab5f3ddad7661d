package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

final class StoredContextResolver implements Resolvers.InfoProvider {

    private Context context;

    private StoredContextResolver(Context context) {
        this.context = context;
    }

    public static StoredContextResolver create(Context context) {
        StoredContextResolver locationResolver = new StoredContextResolver(context);
        return locationResolver;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getStoreInfo(context);
    }
}
