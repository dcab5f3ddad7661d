// Stand-in for the viewability library's session types, as the InMobi SDK bundles the library.
package com.integralads.avid.library.inmobi.session.internal;

public enum SessionType {
    DISPLAY("display"), VIDEO("video"), MANAGED_VIDEO("managedVideo");

    private final String value;

    SessionType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
