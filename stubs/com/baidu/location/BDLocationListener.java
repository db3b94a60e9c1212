// Stand-in for the Baidu location SDK: receives the positions a LocationClient finds.
package com.baidu.location;

public interface BDLocationListener {

    /** Called on the main thread with a located position. */
    void onReceiveLocation(BDLocation location);

    /** Hot-spot (Wi-Fi tethering) notices; this stand-in never sends any. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
