// Stand-in control shared by the ad network stand-ins (AdMob, MoPub, Unity, ...): they do no ad
// work; a load answers loaded, a show answers shown, rewarded and closed, on the main thread.
// A test may name a network in `failing` to make its loads fail.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AdNetworks {
    /** Networks whose loads fail: "admob", "mopub", "unity", "vungle", "adcolony", ... */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();

    private static final Handler main = new Handler(Looper.getMainLooper());

    private AdNetworks() {
    }

    public static boolean fails(String network) {
        return failing.contains(network);
    }

    /** Runs the callback on the main thread after the current one, as a network's answer would. */
    public static void answer(Runnable callback) {
        main.post(callback);
    }
}
