// Stand-in for the Facebook Audience Network SDK (not served here): no ad work. Initialisation answers at once.
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworks;

public class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        /**
         * Always true in this stub, whereas the real result can report a failed start.
         */
        public boolean isSuccess() {
            return true;
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            this.listener = initListener;
            return this;
        }

        public void initialize() {
            initialized = true;
            AdNetworks.answer(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onInitialized(new InitResult());
                    }
                }
            });
        }
    }
}
