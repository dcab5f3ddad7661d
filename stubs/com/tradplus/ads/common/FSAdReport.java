// Stand-in for the TradPlus SDK core (not served here): the report a load hands to its adapter; it carries nothing here.
package com.tradplus.ads.common;

public class FSAdReport {
}
