package cn.zenbedex.android.core.deviceinfo;

// EN: `final class ThrowingResolver implements InfoProvider` is a singleton resolver obtained via `getInstance()`; its `get()` returns the result of `DeviceInfoCollector.scanSystemClassLoader()` and passes on anything that call throws.
// JP: `ThrowingResolver` は `getInstance()` で取得するシングルトンのリゾルバで、`get()` は `DeviceInfoCollector.scanSystemClassLoader()` の結果を返し、その例外をそのまま送出する。
final class ThrowingResolver implements Resolvers.InfoProvider {

    private static ThrowingResolver sInstance = new ThrowingResolver();

    static ThrowingResolver getInstance() {
        return sInstance;
    }

    @Override
    public final Object get() throws Throwable {
        return DeviceInfoCollector.scanSystemClassLoader();
    }
}
