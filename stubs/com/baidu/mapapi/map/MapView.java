// Stand-in for the Baidu map SDK: a plain map view (no tiles, no drawing of its own); a long press reports the map centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE6));
        setOnLongClickListener(v -> {
            BaiduMap.OnMapLongClickListener listener = map.longClickListener();
            if (listener == null) {
                return false;
            }
            listener.onMapLongClick(map.getMapStatus().target);
            return true;
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops overlays and listeners. */
    public void onDestroy() {
        map.release();
    }
}
