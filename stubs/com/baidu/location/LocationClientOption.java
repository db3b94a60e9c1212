// Stand-in for the Baidu location SDK: what a LocationClient should do when it locates.
package com.baidu.location;

public class LocationClientOption {

    /** Which position sources to read. */
    public enum LocationMode {
        /** Every provider the device has. */
        Hight_Accuracy,
        /** Network (cell / Wi-Fi) and passive providers only, no GPS. */
        Battery_Saving,
        /** Only the GPS provider. */
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    boolean needAddress;
    boolean openGps;
    boolean locationNotify;
    boolean needLocationDescribe;
    boolean needLocationPoiList;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException;
    boolean enableSimulateGps;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode == null ? LocationMode.Hight_Accuracy : mode;
    }

    /**
     * Coordinate system asked for. This stand-in reports the device's own (WGS84) coordinates
     * whatever is asked; the value is only kept.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** When true the client looks the address up (Geocoder) and fills the address fields. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** When false the GPS provider is not read, whatever the mode. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Kept only: this client reports once per start(). */
    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    /** Kept only: no place descriptions are produced. */
    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    /** Kept only: no points of interest are produced. */
    public void setIsNeedLocationPoiList(boolean needLocationPoiList) {
        this.needLocationPoiList = needLocationPoiList;
    }

    /** Kept only: this client runs in the app's own process. */
    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    /** Kept only: no crash reports are collected. */
    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    /** When false, positions from mock (simulated) providers are skipped. */
    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }
}
