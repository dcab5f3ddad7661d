/*
 * Immutable carrier of an ad unit ID, a location and a keyword set, copied field by field from a
 * Builder by the private constructor. getKeywords flattens the set into one comma-separated string
 * for URL building.
 */
package com.tradplus.ads.mopub;

import android.location.Location;
import android.text.TextUtils;

import java.util.EnumSet;

public class AdRequestParams {
    private final String adUnitId;
    private final Location location;

    private final EnumSet<?> keywords;

    private AdRequestParams(final Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.location = builder.location;
        this.keywords = builder.keywords;
    }

    public final String getAdUnitId() {
        return adUnitId;
    }

    public final Location getLocation() {
        return location;
    }



    /**
     * Joins the set's values in iteration order with commas, so a set of A and B gives "A,B"; a
     * null set yields an empty string, never null.
     */
    public final String getKeywords() {
        if (keywords != null) {
            return TextUtils.join(",", keywords.toArray());
        } else {
            return "";
        }
    }

    public static final class Builder {
        private String adUnitId;
        private Location location;

        private EnumSet<?> keywords;


        public final AdRequestParams build() {
            return new AdRequestParams(this);
        }
    }
}
