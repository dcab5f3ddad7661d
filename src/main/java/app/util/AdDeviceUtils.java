/*
 * Reads the device's advertising info through the Play services client, and reads the screen
 * orientation. Both advertising getters call fetchAdvertisingInfo afresh, so every call does a new
 * lookup. Both also fall back to a default when that lookup returns null.
 */
package app.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class AdDeviceUtils {

    /**
     * Returns null on any failure, so callers must supply their own fallback.
     */
    private static AdvertisingIdClient.Info fetchAdvertisingInfo(Context context) {
        try {
            // Any failure in this call ends in one of the catches below, each of which logs and
            // falls through to the null return.
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            SdkLog.error("Utils", "Failed to get AdvertisingIdClient: ", e);
        } catch (GooglePlayServicesRepairableException e) {
            SdkLog.error("Utils", "Failed to get AdvertisingIdClient: ", e);
        } catch (Exception e) {
            // Catches anything the two specific catches miss, with the same log message.
            SdkLog.error("Utils", "Failed to get AdvertisingIdClient: ", e);
        }

        return null;
    }

    public static boolean isLandscape(Context context) {
        // A null context reads as not landscape.
        if (context == null) {
            return false;
        } else {
            int currentOrientation = context.getResources().getConfiguration().orientation;
            // Compares against 2, the platform value for landscape orientation.
            return currentOrientation == 2;
        }
    }

    /**
     * Defaults to false when the advertising info is unavailable.
     */
    public static boolean isLimitAdTrackingEnabled(Context context) {
        boolean lmt = false;
        // Each call repeats the whole lookup, so a caller that needs both the flag and the id
        // triggers it twice.
        AdvertisingIdClient.Info adInfo = fetchAdvertisingInfo(context);
        if (adInfo != null) {
            lmt = adInfo.isLimitAdTrackingEnabled();
        }

        return lmt;
    }

    /**
     * Empty string when the info is unavailable; the id from the info itself is passed through as
     * is.
     */
    public static String getAdvertisingId(Context context) {
        String id = "";
        AdvertisingIdClient.Info adInfo = fetchAdvertisingInfo(context);
        if (adInfo != null) {
            id = adInfo.getId();
        }

        return id;
    }
}
