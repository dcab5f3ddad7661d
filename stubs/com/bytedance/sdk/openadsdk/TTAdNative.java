// Stand-in for the Pangle ad SDK (not served here): no ad work; a load answers loaded (or failed
// when a test names "pangle" in standin.AdNetworks.failing), a render draws a plain labelled view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

import standin.AdNetworks;

public final class TTAdNative {
    private final Context context;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        // Answers with one ad or a fixed error without any request, whatever the slot asks for;
        // Pangle's SDK fetches ads over the network.
        AdNetworks.answer(() -> {
            if (AdNetworks.fails("pangle")) {
                listener.onError(20001, "no ad");
            } else {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        AdNetworks.answer(() -> {
            if (AdNetworks.fails("pangle")) {
                listener.onError(20001, "no ad");
            } else {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }
}
