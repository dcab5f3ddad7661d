// Stand-in for the viewability library's media types, as the InMobi SDK bundles the library.
package com.integralads.avid.library.inmobi.session.internal;

public enum MediaType {
    DISPLAY("display"), VIDEO("video");

    private final String value;

    MediaType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
