// Stand-in for the TradPlus SDK core (not served here): its event reporting. TradPlus's event server is not here; the events go to the log.
package com.tradplus.ads.pushcenter;

import android.content.Context;
import android.util.Log;

import com.tradplus.ads.mobileads.util.ACache;
import com.tradplus.ads.pushcenter.reqeust.LoadRequest;

import java.io.Serializable;

public final class PushCenter {
    private static final PushCenter instance = new PushCenter();

    public static PushCenter getInstance() {
        return instance;
    }

    /** Keeps a server answer on disk under the key, in the SDK's cache. */
    public void saveMessageToLocal(String key, Serializable message) {
        ACache cache = ACache.current();
        if (cache != null) {
            cache.put(key, message);
        }
    }

    public void sendMessageToCenter(Context context, LoadRequest request) {
        Log.i("TradPlusEvent", request.toString());
    }
}
