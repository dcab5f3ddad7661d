// Stand-in for the Vungle SDK (not served here): no ad work; a load answers loaded (or an error when the test marks "vungle" as failing), a play answers start, viewed, rewarded and end.
package com.vungle.warren;

public class VungleSettings {
    public static class Builder {
        /**
         * The opt-out is dropped here, while Vungle's builder keeps it.
         */
        public Builder setAndroidIdOptOut(boolean optOut) {
            return this;
        }

        public VungleSettings build() {
            return new VungleSettings();
        }
    }
}
