// Stand-in for the Baidu map SDK: builds MapStatusUpdate values.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** Centre on latLng, keeping the zoom. */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(requireNonNull(latLng), null, null);
    }

    /** Centre on latLng at the given zoom level. */
    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(requireNonNull(latLng), zoom, null);
    }

    /** Centre on the box and zoom so that all of it fits the map. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        if (bounds == null) {
            throw new IllegalArgumentException("bounds must not be null");
        }
        return new MapStatusUpdate(null, null, bounds);
    }

    private static LatLng requireNonNull(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latLng must not be null");
        }
        return latLng;
    }
}
