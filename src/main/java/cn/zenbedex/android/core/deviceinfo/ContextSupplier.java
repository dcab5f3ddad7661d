package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

final class ContextSupplier implements Resolvers.InfoProvider {

    private final Context context;

    private ContextSupplier(Context context) {
        this.context = context;
    }

    static ContextSupplier create(Context context){
        return new ContextSupplier(context);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getBuildSummary(this.context);
    }

}
