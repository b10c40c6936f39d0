/*
 * Holds a latitude and lontitude pair of doubles, set only by the constructor and read back
 * through getters, with toString printing both values.
 */
package com.pridaria.chart.wubapp.ui.main_page.location;

public class Exercise_Location {
    private double latitude;
    private double lontitude;

    public Exercise_Location(double latitude, double lontitude) {
        this.latitude = latitude;
        this.lontitude = lontitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLontitude() {
        return lontitude;
    }

    @Override
    public String toString() {
        return "Exercise_Location{" +
                "latitude=" + latitude +
                ", lontitude=" + lontitude +
                '}';
    }
}
