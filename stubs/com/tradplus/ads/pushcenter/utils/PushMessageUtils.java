// Stand-in for the TradPlus SDK core (not served here): the event types it reports.
package com.tradplus.ads.pushcenter.utils;

public final class PushMessageUtils {
    private PushMessageUtils() {
    }

    public enum PushStatus {
        EV_LOAD_AD("load_ad"), EV_LOAD_NETWORK_AD("load_network_ad"), EV_PRE_LOAD_ADCONF("pre_load_adconf");

        private final String value;

        PushStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
