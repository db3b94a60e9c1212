/*
 * A plain data bean for a farm record, inheriting objectId from BaseVo. JSFarm reads it to build
 * the page's farm JSON and splits the two crop strings into crop entries.
 */
package com.alrira.zhnyqx.model;

/**
 * A user's farm. AVObjectUtil stores every field declared here, so only data fields belong in
 * this class. crop holds "name/stage#name/stage", cropIds holds "cropId.stageId#cropId.stageId".
 */
public class UserFarm extends BaseVo {

    private String name;
    private String address;
    private Double lat;
    private Double lon;
    /**
     * The owner's uid, stored as an Integer.
     */
    private Integer uid;
    /**
     * Entries are paired by position with cropIds when JSFarm splits them, so both strings must
     * list crops in the same order.
     */
    private String crop;
    /**
     * Each entry splits at its first "." into crop id and stage id.
     */
    private String cropIds;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public String getCropIds() {
        return cropIds;
    }

    public void setCropIds(String cropIds) {
        this.cropIds = cropIds;
    }
}
