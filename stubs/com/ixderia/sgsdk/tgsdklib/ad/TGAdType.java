// Stand-in for the TGSDK ad SDK core (not served here). The kinds of ad a source can serve.
package com.ixderia.sgsdk.tgsdklib.ad;

public enum TGAdType {
    TGAdType3rdCP, TGAdType3rdPop, TGAdType3rdVideo, TGAdType3rdAward, TGAdType3rdBanner, TGAdType3rdNative
}
