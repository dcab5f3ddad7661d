package cn.zenbedex.android.core.deviceinfo;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

class LocationTracker implements LocationListener {

    boolean gpsFixed = false;

    @Override
    public void onLocationChanged(Location location) {
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            return;
        }
        gpsFixed = true;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                gpsFixed = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        gpsFixed = false;
    }

}
