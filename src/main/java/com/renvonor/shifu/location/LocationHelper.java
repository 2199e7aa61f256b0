/*
 * getInstance keeps one helper for the process and rebinds it to the application context on every
 * call. init must run before start, stop or destroy, because they use the LocationManager it looks
 * up. start registers this object with each enabled provider, and every fix passes through
 * onLocationChanged, which geocodes it and notifies a copy of the listener list. destroy
 * unregisters and drops all listeners, but the instance itself stays.
 */
package com.renvonor.shifu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Position fixes from Android's LocationManager (network and GPS), with the address the platform's
 * Geocoder gives for them, handed to the registered listeners on the main thread. The platform has
 * no region code for a position, so cityCode is null.
 */
public class LocationHelper implements android.location.LocationListener {

    private static LocationHelper instance;

    private Context context;
    private final List<LocationListener> listeners = new ArrayList<>();
    private LocationManager locationManager;

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper();
        }
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold on to an activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void addListener(LocationListener listener) {
        // Duplicates are ignored, so a listener added twice is still told each fix once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public void init() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Asks for fixes from each enabled provider; without the location permission nothing comes. */
    public void start() {
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // The minimum interval is 5000 ms with no distance threshold, and callbacks
                    // arrive on the main looper. With both providers on, each reports its own
                    // fixes, so listeners may get two in a row.
                    locationManager.requestLocationUpdates(provider, 5000, 0, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    public void destroy() {
        stop();
        listeners.clear();
    }

    @Override
    public void onLocationChanged(Location location) {
        String address = null;
        try {
            // Geocoding runs here on the main thread and asks for at most one result. Any failure
            // leaves address null, but the fix is still passed on.
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Iterates over a copy so a listener can add or remove itself from inside its callback
        // without breaking the loop.
        for (LocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationUpdate(location.getLatitude(), location.getLongitude(), address, null, location);
        }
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
}
