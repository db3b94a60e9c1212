/*
 * Carries a coordinate pair and an address for the page. The BDLocation constructor copies those
 * three values from a fix. The boxed coordinates stay null on a no-argument instance rather than
 * becoming 0.
 */
package com.alrira.zhnyqx.model;

import com.baidu.location.BDLocation;

/**
 * A position handed to the home page's setLocation script as JSON.
 */
public class JSLocation {

    private Double lat;
    private Double lon;
    private String address;

    public JSLocation() {
    }

    public JSLocation(BDLocation location) {
        // The primitive doubles from BDLocation are autoboxed into the Double fields.
        this.lat = location.getLatitude();
        this.lon = location.getLongitude();
        this.address = location.getAddrStr();
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
