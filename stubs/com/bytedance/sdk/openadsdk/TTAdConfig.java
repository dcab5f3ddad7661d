// Stand-in for the Pangle ad SDK (not served here): no ad work; a load answers loaded (or failed
// when a test names "pangle" in standin.AdNetworks.failing), a render draws a plain labelled view.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private TTAdConfig() {
    }

    public static final class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public Builder setGDPR(int gdpr) {
            return this;
        }

        public Builder coppa(int coppa) {
            return this;
        }

        /**
         * Every setting above is dropped in this stub, so the config built here carries none of
         * them, unlike Pangle's, whose config holds them for initialisation.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
