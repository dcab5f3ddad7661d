// Stand-in for the MoPub SDK (not served here): no ad work; loads answer loaded (or fail when the test marks "mopub" as failing), shows answer shown, completed and closed.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
