package com.renvonor.shifu.location;

/**
 * Told each position fix LocationHelper gets, with its address and city code when known (else
 * null); location is the platform's Location.
 */
public interface LocationListener {

    void onLocationUpdate(double latitude, double longitude, String address, String cityCode, Object location);
}
