// Stand-in for the Baidu map SDK: the answer to a reverse-geocoding request.
package com.baidu.mapapi.cloud;

public class CloudRgcResult {

    public static final int STATUS_OK = 0;
    /** The geocoder knows no address for the point. */
    public static final int STATUS_NO_ADDRESS = 1;
    /** The request's location is not "latitude,longitude". */
    public static final int STATUS_BAD_LOCATION = 2;
    /** No geocoder on this device, the SDK was not initialised, or the lookup failed. */
    public static final int STATUS_UNAVAILABLE = 3;

    public int status;
    public String message;
    /** The address on one line; null unless status is STATUS_OK. */
    public String formattedAddress;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
}
