/*
 * Gives process-wide location access through two reusable requesters, one on the network provider
 * and one on the passive provider, both on the application's LocationManager. A requester's
 * setListener first cancels its own earlier request and reports the last known fix, if there is
 * one. It then registers a system listener on the main looper: a single update when oneShot is
 * set, otherwise updates about once a minute. stop removes that listener, and the two requesters
 * never affect each other.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 功能：定位：setListener 即开始定位（oneShot 时只取一次），stop 结束
 */
public final class LocationHelper {
    private static LocationHelper instance;
    private final Builder builder;
    private final Builder passiveBuilder;

    private LocationHelper(Context context) {
        // The application context is used so the singleton does not hold an activity.
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        builder = new Builder(manager, LocationManager.NETWORK_PROVIDER);
        passiveBuilder = new Builder(manager, LocationManager.PASSIVE_PROVIDER);
    }

    /**
     * synchronized stops two concurrent first calls from building two instances; the context
     * passed to any later call is ignored.
     */
    public static synchronized LocationHelper get(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public Builder getBuilder() {
        return builder;
    }

    public Builder getPassiveBuilder() {
        return passiveBuilder;
    }

    public static final class Builder {
        /**
         * Read only inside setListener, so a change takes effect on the next call, not on a
         * running request.
         */
        public boolean oneShot;
        private final LocationManager manager;
        private final String provider;
        private android.location.LocationListener systemListener;

        Builder(LocationManager manager, String provider) {
            this.manager = manager;
            this.provider = provider;
        }

        /** Starts locating and hands each fix to the listener; the last known fix comes first. */
        @SuppressLint("MissingPermission")
        public void setListener(final LocationListener listener) {
            // Stopping first keeps at most one system listener registered per requester.
            stop();
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                listener.onLocationUpdated(last);
                // With oneShot and a cached fix, no new request is made, so the listener is called
                // exactly once.
                if (oneShot) {
                    return;
                }
            }
            systemListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationUpdated(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            if (oneShot) {
                manager.requestSingleUpdate(provider, systemListener, Looper.getMainLooper());
            } else {
                // Minimum interval of 60000 ms and minimum distance of 0 m, so only time limits
                // the updates.
                manager.requestLocationUpdates(provider, 60000L, 0f, systemListener, Looper.getMainLooper());
            }
        }

        public void stop() {
            if (systemListener != null) {
                manager.removeUpdates(systemListener);
                systemListener = null;
            }
        }
    }
}
