// Stand-in for the TradPlus SDK core (not served here): an ad unit's show cap: at most count shows in period seconds (count 0: no cap).
package com.tradplus.ads.network;

public class FSFrequency implements java.io.Serializable {
    public int count;
    public long period;
}
