// Stand-in for the TradPlus SDK core (not served here): the answer to the SDK's open call, kept as it came.
package com.tradplus.ads.network;

import java.io.Serializable;

public class FSOpenResponse implements Serializable {
}
