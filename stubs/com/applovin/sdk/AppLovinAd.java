// Stand-in for the AppLovin SDK (not served here): no ad work; a preload receives an ad (or fails when the test marks "applovin" as failing), a show displays, plays, rewards and hides it.
package com.applovin.sdk;

public class AppLovinAd {
    private static long nextId = 1;
    /**
     * A local count starting at 1 here, not AppLovin's ad ID.
     */
    private final long id = nextId++;

    public long getAdIdNumber() {
        return id;
    }
}
