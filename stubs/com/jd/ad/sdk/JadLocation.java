package com.jd.ad.sdk;

/**
 * Stand-in for the JD ad SDK's location value.
 */
public class JadLocation {
    private final double lat;
    private final double lng;
    private final double radius;

    public JadLocation(double lat, double lng, double radius) {
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }

    public double getLat() { return lat; }
    public double getLng() { return lng; }
    public double getRadius() { return radius; }
}
