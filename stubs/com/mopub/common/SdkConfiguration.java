// Stand-in for the MoPub SDK (not served here): no ad work; loads answer loaded (or fail when the test marks "mopub" as failing), shows answer shown, completed and closed.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

public class SdkConfiguration {
    /**
     * Every setting is dropped here, while MoPub's builder keeps the ad unit, log level and
     * consent flag.
     */
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withLogLevel(MoPubLog.LogLevel level) {
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
