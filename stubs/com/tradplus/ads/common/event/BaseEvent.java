// Stand-in for the TradPlus SDK core (not served here): the kinds of event it tracks.
package com.tradplus.ads.common.event;

public class BaseEvent {
    public enum Name {
        IMPRESSION_REQUEST, CLICK_REQUEST
    }
}
