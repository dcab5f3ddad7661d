/*
 * Singleton holding the latest cookie text. Writes are synchronized, and the value starts as an
 * empty string, not null.
 */
package cn.zenbedex.android.core.deviceinfo;

/**
 * The cookie the profile server set last.
 */
public class CookieStore {
    private static final CookieStore instance = new CookieStore();
    private String cookie = "";

    public static CookieStore getInstance() {
        return instance;
    }

    public synchronized void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
