// Stand-in for the Baidu map SDK: something drawn on a map (made by BaiduMap.addOverlay).
package com.baidu.mapapi.map;

public abstract class Overlay {

    Overlay() {
    }
}
