// Stand-in for the AppLovin SDK (not served here): no ad work; a preload receives an ad (or fails when the test marks "applovin" as failing), a show displays, plays, rewards and hides it.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();

    /**
     * Does nothing in this stub, unlike the AppLovin SDK, which starts initialising itself here.
     */
    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }
}
