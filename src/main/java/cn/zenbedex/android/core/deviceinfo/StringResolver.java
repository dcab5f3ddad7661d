package cn.zenbedex.android.core.deviceinfo;

// EN: Singleton resolver; `create(String)` stores the value in a static field and returns the shared instance, and `get()` returns that value.
// JP: `create(String)` で値を静的フィールドに保存して共有インスタンスを返し、`get()` がその値を返すシングルトンのリゾルバ。
final class StringResolver implements Resolvers.InfoProvider {

    // EN: private static singleton instance, initialized at class-load time.
    // JP: 初期化時に評価されるクラスプライベートのシングルトンインスタンス。
    private static StringResolver sInstance = new StringResolver();

    private static String value;

    static StringResolver create(String value) {
        StringResolver.value = value;
        return sInstance;
    }

    @Override
    public final Object get() {
        return value;
    }
}
