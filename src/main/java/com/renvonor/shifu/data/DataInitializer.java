package com.renvonor.shifu.data;

/**
 * Data the app gathers at start for later use: the device's last known address and position.
 */
public class DataInitializer {

    private static final DataInitializer instance = new DataInitializer();

    private String address;
    private double latitude;
    private double longitude;
    private String cityCode;

    public static DataInitializer getInstance() {
        return instance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(double latitude, double longitude, String address, String cityCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.cityCode = cityCode;
    }
}
