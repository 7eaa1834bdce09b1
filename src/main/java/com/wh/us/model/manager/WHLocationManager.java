package com.wh.us.model.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device position, read from Android's location service.
 */
public class WHLocationManager {

    private static WHLocationManager locationManager = null;
    private Context context;

    private WHLocationManager(Context context) {
        this.context = context;
    }

    /**
     * Singleton object
     */
    public static WHLocationManager shareManager(Context context) {
        if (locationManager == null) {
            locationManager = new WHLocationManager(context.getApplicationContext());
        } else {
            // Refreshed to the application context on each call, so an activity is never held.
            locationManager.context = context.getApplicationContext();
        }
        return locationManager;
    }

    /**
     * The newest last known fix among the enabled providers, or null when none has one.
     */
    public Location getLocation() {
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // true limits the list to enabled providers.
        for (String provider : service.getProviders(true)) {
            // Needs location permission; without it, getLastKnownLocation throws
            // SecurityException.
            Location last = service.getLastKnownLocation(provider);
            // The newest fix by time wins; on a tie, the provider listed first keeps it.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        return location;
    }
}
