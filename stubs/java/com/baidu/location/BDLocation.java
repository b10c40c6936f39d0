// Stand-in for the location SDK's location fix: city, place description, coordinates and accuracy.
package com.baidu.location;

public class BDLocation {
    private final String city;
    private final String describe;
    private final double latitude;
    private final double longitude;
    private final float radius;

    /**
     * Package-private here, so only the stub client makes fixes; the SDK class has a public
     * no-argument constructor.
     */
    BDLocation(String city, String describe, double latitude, double longitude, float radius) {
        this.city = city;
        this.describe = describe;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getCity() {
        return city;
    }

    public String getLocationDescribe() {
        return describe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
