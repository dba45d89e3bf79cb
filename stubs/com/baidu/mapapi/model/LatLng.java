package com.baidu.mapapi.model;

/** Stand-in for Baidu map SDK's LatLng (SDK not usable off-device): a point in degrees. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
