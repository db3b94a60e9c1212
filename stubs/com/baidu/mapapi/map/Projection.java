// Stand-in for the Baidu map SDK: Web-Mercator arithmetic between latitude/longitude and map pixels.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** The world is 256 * 2^zoom pixels wide; x and y below are fractions of it (0..1). */
final class Projection {

    private static final double MAX_LAT = 85.05112878;

    private Projection() {
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude)));
        return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0;
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
    }

    /** Screen position {x, y} of point on a width x height map showing status. */
    static float[] toScreen(LatLng point, MapStatus status, int width, int height) {
        double size = worldSize(status.zoom);
        return new float[]{
                (float) ((x(point.longitude) - x(status.target.longitude)) * size + width / 2.0),
                (float) ((y(point.latitude) - y(status.target.latitude)) * size + height / 2.0)};
    }

    /** The point under screen position (sx, sy) of a width x height map showing status. */
    static LatLng fromScreen(float sx, float sy, MapStatus status, int width, int height) {
        double size = worldSize(status.zoom);
        double wx = x(status.target.longitude) + (sx - width / 2.0) / size;
        double wy = y(status.target.latitude) + (sy - height / 2.0) / size;
        wy = Math.max(0.0, Math.min(1.0, wy));
        return new LatLng(latitude(wy), longitude(wx));
    }

    static LatLng center(LatLngBounds bounds) {
        double cy = (y(bounds.northeast.latitude) + y(bounds.southwest.latitude)) / 2.0;
        return new LatLng(latitude(cy), (bounds.northeast.longitude + bounds.southwest.longitude) / 2.0);
    }

    /** Largest zoom showing all of bounds; current when the map has no size yet or bounds is a point. */
    static float zoomToFit(LatLngBounds bounds, int width, int height, float current) {
        double dx = Math.abs(x(bounds.northeast.longitude) - x(bounds.southwest.longitude));
        double dy = Math.abs(y(bounds.southwest.latitude) - y(bounds.northeast.latitude));
        if (width <= 0 || height <= 0 || (dx == 0 && dy == 0)) {
            return current;
        }
        double zx = dx == 0 ? MapStatus.MAX_ZOOM : log2(width / (256.0 * dx));
        double zy = dy == 0 ? MapStatus.MAX_ZOOM : log2(height / (256.0 * dy));
        return (float) Math.min(zx, zy);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2.0);
    }
}
