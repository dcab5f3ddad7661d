package cn.zenbedex.android.core.deviceinfo;

// EN: `final class SingletonResolver implements InfoProvider` is a singleton DeviceInfo resolver — it has no per-call configuration, so a single shared instance (`SingletonResolver.getInstance()`) suffices, and every `get()` simply delegates to `DeviceInfoCollector.getTimeInfo()` (the no-context overload).
// JP: `SingletonResolver` は呼び出しごとの設定を持たないため一つのインスタンスを共有し（`getInstance()`）、`get()` が文脈なしの `DeviceInfoCollector.getTimeInfo()` に処理を委譲する。
final class SingletonResolver implements Resolvers.InfoProvider {

    private static SingletonResolver sInstance = new SingletonResolver();

    static SingletonResolver getInstance() {
        return sInstance;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getTimeInfo();
    }
}
