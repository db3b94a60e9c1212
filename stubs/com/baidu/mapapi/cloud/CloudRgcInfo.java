// Stand-in for the Baidu map SDK: a reverse-geocoding request (which point to name).
package com.baidu.mapapi.cloud;

public class CloudRgcInfo {

    /** The point as "latitude,longitude", e.g. "30.3012,120.1488". */
    public String location;
    /** The cloud table to search; kept only, the address comes from the device's Geocoder. */
    public int geoTableId;
}
