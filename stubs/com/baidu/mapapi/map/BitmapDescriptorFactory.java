// Stand-in for the Baidu map SDK: makes BitmapDescriptor values.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** An image from the app's drawable or mipmap resources. */
    public static BitmapDescriptor fromResource(int resourceId) {
        if (resourceId == 0) {
            throw new IllegalArgumentException("resource id 0");
        }
        return new BitmapDescriptor(resourceId);
    }
}
