// Stand-in for the AdColony SDK (not served here): no ad work; a request fills (or not, when the test marks "adcolony" as failing), a show opens, rewards and closes.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    /**
     * Both setters drop their value here, whereas AdColony's options keep it.
     */
    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }
}
