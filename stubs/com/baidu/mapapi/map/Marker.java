// Stand-in for the Baidu map SDK: a point marker on the map.
package com.baidu.mapapi.map;


import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private volatile LatLng position;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private final MarkerOptions.MarkerAnimateType animateType;

    Marker(LatLng position, BitmapDescriptor icon, boolean draggable, MarkerOptions.MarkerAnimateType animateType) {
        this.position = position;
        this.icon = icon;
        this.draggable = draggable;
        this.animateType = animateType;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only stores the point; unlike the SDK, no marker on screen moves.
     */
    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("position must not be null");
        }
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
