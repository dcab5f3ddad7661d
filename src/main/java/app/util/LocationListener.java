/*
 * Receives each location fix from LocationHelper's requesters, whether cached or live.
 */
package app.util;

import android.location.Location;

public interface LocationListener {
    void onLocationUpdated(Location location);
}
