// Stand-in for the Baidu map SDK: a plain map view (no tiles) drawing a grid and its markers as dots; pan, pinch, long press.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * One finger pans, two fingers zoom. A long press reports the pressed point to the map's
 * OnMapLongClickListener; a long press without a touch (performLongClick) reports the map centre.
 * A long press on a draggable marker drags it instead (OnMarkerDragListener).
 */
public class MapView extends View {

    private static final long DROP_MILLIS = 300;

    private final BaiduMap map = new BaiduMap(this);
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private final float density;
    private final Paint gridPaint = new Paint();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean touching;
    private boolean panning;
    private boolean superCancelled;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private Marker dragged;
    private boolean resumed = true;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                MapStatus s = map.getMapStatus();
                float zoom = s.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2.0));
                map.setStatus(new MapStatus(s.target, zoom));
                return true;
            }
        });
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE6));
        gridPaint.setColor(Color.rgb(0xDD, 0xD8, 0xCC));
        gridPaint.setStrokeWidth(Math.max(1f, density));
        dotPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        rimPaint.setColor(Color.WHITE);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(2f * density);
        setClickable(true);
        setLongClickable(true);
        setOnLongClickListener(v -> onLongPress());
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
    }

    /** Drops overlays and listeners; the view no longer reacts to touches. */
    public void onDestroy() {
        destroyed = true;
        dragged = null;
        map.release();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                panning = false;
                superCancelled = false;
                downX = lastX = x;
                downY = lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragged == null) {
                    panning = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.setPosition(fromScreen(x, y));
                    BaiduMap.OnMarkerDragListener l = map.markerDragListener();
                    if (l != null) {
                        l.onMarkerDrag(dragged);
                    }
                    invalidate();
                } else if (event.getPointerCount() == 1) {
                    if (!panning && Math.hypot(x - downX, y - downY) > touchSlop) {
                        panning = true;
                    }
                    if (panning) {
                        LatLng centre = fromScreen(getWidth() / 2f + (lastX - x), getHeight() / 2f + (lastY - y));
                        map.setStatus(new MapStatus(centre, map.getMapStatus().zoom));
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) {
                    Marker m = dragged;
                    dragged = null;
                    BaiduMap.OnMarkerDragListener l = map.markerDragListener();
                    if (l != null) {
                        l.onMarkerDragEnd(m);
                    }
                }
                touching = false;
                break;
            default:
                break;
        }
        if (panning) {
            // The gesture is the map's: the view's own press / long-press tracking is cancelled once.
            if (!superCancelled) {
                superCancelled = true;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }

    private boolean onLongPress() {
        if (destroyed) {
            return false;
        }
        if (touching) {
            Marker hit = draggableMarkerAt(lastX, lastY);
            if (hit != null) {
                dragged = hit;
                BaiduMap.OnMarkerDragListener l = map.markerDragListener();
                if (l != null) {
                    l.onMarkerDragStart(hit);
                }
                return true;
            }
        }
        BaiduMap.OnMapLongClickListener listener = map.longClickListener();
        if (listener == null) {
            return false;
        }
        LatLng point = touching ? fromScreen(lastX, lastY) : map.getMapStatus().target;
        listener.onMapLongClick(point);
        return true;
    }

    private Marker draggableMarkerAt(float x, float y) {
        MapStatus status = map.getMapStatus();
        float reach = 24f * density;
        for (Marker marker : map.markers()) {
            if (!marker.isDraggable()) {
                continue;
            }
            float[] p = Projection.toScreen(marker.getPosition(), status, getWidth(), getHeight());
            if (Math.hypot(p[0] - x, p[1] - y) <= reach) {
                return marker;
            }
        }
        return null;
    }

    private LatLng fromScreen(float x, float y) {
        return Projection.fromScreen(x, y, map.getMapStatus(), getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        MapStatus status = map.getMapStatus();
        drawGrid(canvas, status, w, h);
        float radius = 6f * density;
        long now = SystemClock.uptimeMillis();
        boolean animating = false;
        for (Marker marker : map.markers()) {
            float[] p = Projection.toScreen(marker.getPosition(), status, w, h);
            if (marker.getAnimateType() == MarkerOptions.MarkerAnimateType.drop) {
                long age = now - marker.getAddedAt();
                if (age < DROP_MILLIS) {
                    float left = 1f - age / (float) DROP_MILLIS;
                    p[1] -= left * left * h / 3f;
                    animating = true;
                }
            }
            canvas.drawCircle(p[0], p[1], radius, dotPaint);
            canvas.drawCircle(p[0], p[1], radius, rimPaint);
        }
        if (animating && resumed && !destroyed) {
            postInvalidateOnAnimation();
        }
    }

    /** Lines along the 256-pixel tile edges of the current zoom, so panning shows. */
    private void drawGrid(Canvas canvas, MapStatus status, int w, int h) {
        double size = Projection.worldSize(status.zoom);
        double tile = 256.0 * Math.pow(2.0, status.zoom - Math.floor(status.zoom));
        double cx = Projection.x(status.target.longitude) * size;
        double cy = Projection.y(status.target.latitude) * size;
        double startX = w / 2.0 - (cx % tile);
        double startY = h / 2.0 - (cy % tile);
        for (double gx = startX - Math.ceil(startX / tile) * tile; gx < w; gx += tile) {
            canvas.drawLine((float) gx, 0, (float) gx, h, gridPaint);
        }
        for (double gy = startY - Math.ceil(startY / tile) * tile; gy < h; gy += tile) {
            canvas.drawLine(0, (float) gy, w, (float) gy, gridPaint);
        }
    }
}
