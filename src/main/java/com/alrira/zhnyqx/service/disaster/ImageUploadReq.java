/*
 * A request bean filled field by field before an upload; every field is null until set.
 */
package com.alrira.zhnyqx.service.disaster;

/**
 * Image upload request: file names and Base64 images, each joined by "|", the position, the
 * report type ("1" crop status, "2" disaster) and the description.
 */
public class ImageUploadReq {

    /**
     * The i-th name belongs to the i-th image in imagebytes, so both "|"-joined lists need the
     * same count and order.
     */
    private String imagename;
    /**
     * Base64 text, so it can be sent inside JSON.
     */
    private String imagebytes;
    /**
     * Boxed, so an upload without a position can leave latitude and longitude null.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Sent as the string "1" or "2", not as a number.
     */
    private String type;
    private String description;

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getImagebytes() {
        return imagebytes;
    }

    public void setImagebytes(String imagebytes) {
        this.imagebytes = imagebytes;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
