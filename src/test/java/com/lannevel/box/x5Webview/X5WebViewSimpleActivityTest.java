/*
 * Checks that X5WebViewSimpleActivity, once its phone-state and location permissions are granted,
 * stores the device location in the "file_user_data" preferences during setup. The test clears
 * LocationHelper's static instance, grants the permissions on the application, and seeds a
 * location for every provider before it starts the activity.
 */
package com.lannevel.box.x5Webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.util.LocationHelper;
import app.util.SpFileHelper;

/** The simple web page: with its permissions granted it saves where the phone is. */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewSimpleActivityTest {

    @Test
    public void grantedPermissionsSaveTheLocation() throws Exception {
        // The helper keeps the location service of the application it first met; earlier tests had another.
        Field instance = LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null drops the helper that earlier tests built, so it is
        // built again against this application's LocationManager.
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application before the activity starts, so its permission checks pass
        // with no request dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fix is seeded for the gps, network and passive providers, so the result does not
        // depend on which provider the helper asks.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(48.85);
            location.setLongitude(2.35);
            // The current time makes each fix look fresh to any age check.
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }

        Intent intent = new Intent(app, X5WebViewSimpleActivity.class).putExtra("baseUrl", "http://files.appsite.example/music_h5/play.html");
        // No wait follows setup(), so the location must be saved during create or resume for the
        // assertions below to pass.
        Robolectric.buildActivity(X5WebViewSimpleActivity.class, intent).setup();

        // The values are stored as the decimal strings of the coordinates, so 48.85 reads back as
        // "48.85".
        assertEquals("48.85", SpFileHelper.getString("file_user_data", "location_latitude", ""));
        assertEquals("2.35", SpFileHelper.getString("file_user_data", "location_longitude", ""));
    }
}
