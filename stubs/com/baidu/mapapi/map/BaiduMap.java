// Stand-in for the Baidu map SDK: the state of one MapView (status, overlays, listeners).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {

    public interface OnMapLongClickListener {
        /** The point that was long-pressed. */
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private volatile MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private volatile OnMapLongClickListener longClickListener;
    private volatile OnMarkerDragListener markerDragListener;

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        this.markerDragListener = listener;
    }

    /** Adds the overlay described by options (a Marker for MarkerOptions). */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("options must not be null");
        }
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
    }

    /** Applies the change at once (this map does not tween). */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            throw new IllegalArgumentException("update must not be null");
        }
        status = update.applyTo(status);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    OnMapLongClickListener longClickListener() {
        return longClickListener;
    }

    void release() {
        overlays.clear();
        longClickListener = null;
        markerDragListener = null;
    }
}
