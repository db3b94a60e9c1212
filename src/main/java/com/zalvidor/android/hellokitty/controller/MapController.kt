/*
 * Thin helpers that animate a BaiduMap's camera: each overload builds an update from
 * MapStatusUpdateFactory and hands it to the map, either recentring, recentring at a given zoom
 * level, or fitting a bounds rectangle.
 */
package com.zalvidor.android.hellokitty.controller

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds

object MapController{
    fun animateMapStatus(map: BaiduMap, latLng: LatLng){
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng))
    }

    /**
     * The zoom level goes straight to the factory without any clamping here.
     */
    fun animateMapStatus(map: BaiduMap, latLng: LatLng,level : Float){
        map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng,level))
    }

    fun animateMapStatus(map: BaiduMap, latLngBounds: LatLngBounds){
        map.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds))
    }
}
