package com.ixderia.sgsdk.adsdk.inmobi;

public final class R {

    private R() {
    }
}
