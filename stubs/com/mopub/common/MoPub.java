// Stand-in for the MoPub SDK (not served here): no ad work; loads answer loaded (or fail when the test marks "mopub" as failing), shows answer shown, completed and closed.
package com.mopub.common;

import android.app.Activity;

import standin.AdNetworks;

public class MoPub {
    public static void initializeSdk(Activity activity, SdkConfiguration configuration, final SdkInitializationListener listener) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFinished();
            }
        });
    }
}
