// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;

/**
 * A plain map renderer: no tiles, only a flat ground with a grid that moves with the map, the
 * my-location dot and the info window. Child 0 is the map surface; dragging it pans the map.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final MapSurface surface;
    private View infoView;
    private boolean destroyed = false;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LocalPlaces.init(context);
        map = new BaiduMap(this);
        surface = new MapSurface(context, map);
        addView(surface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The stand-in map has no zoom buttons, so there is nothing to show or hide.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty in this stub, which has no renderer to restart; the SDK's MapView resumes its map
     * drawing here.
     */
    public void onResume() {
    }

    /**
     * Empty in this stub; the SDK's MapView pauses its map drawing here.
     */
    public void onPause() {
    }

    /**
     * This stub only marks the view as destroyed and drops the info window, so later refresh and
     * setInfoView calls do nothing; the SDK's MapView also releases its map resources here.
     */
    public void onDestroy() {
        destroyed = true;
        setInfoView(null);
    }

    void refresh() {
        if (destroyed) {
            return;
        }
        surface.invalidate();
        if (infoView != null) {
            requestLayout();
        }
    }

    void setInfoView(View view) {
        if (infoView != null) {
            removeView(infoView);
        }
        infoView = destroyed ? null : view;
        if (infoView != null) {
            if (infoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) infoView.getParent()).removeView(infoView);
            }
            addView(infoView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (infoView != null && window != null && window.position != null) {
            // 气泡底边中点对准坐标点
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = infoView.getMeasuredWidth();
            int h = infoView.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y - h - window.yOffset;
            infoView.layout(l, t, l + w, t + h);
        }
    }

    /**
     * The drawn ground of the map.
     */
    static class MapSurface extends View {
        private static final int GRID_PIXELS = 128;
        private final BaiduMap map;
        private final Paint gridPaint = new Paint();
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;
        private boolean dragging = false;

        MapSurface(Context context, BaiduMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
            gridPaint.setColor(Color.rgb(0xDD, 0xD8, 0xCF));
            dotPaint.setColor(Color.rgb(0x2D, 0x8C, 0xF0));
            rangePaint.setColor(Color.argb(0x40, 0x2D, 0x8C, 0xF0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            if (w == 0 || h == 0) {
                return;
            }
            Projection projection = map.getProjection();
            // 网格线随地图移动
            Point origin = projection.toScreenLocation(new LatLng(0, 0));
            int offX = ((origin.x % GRID_PIXELS) + GRID_PIXELS) % GRID_PIXELS;
            int offY = ((origin.y % GRID_PIXELS) + GRID_PIXELS) % GRID_PIXELS;
            for (int x = offX; x < w; x += GRID_PIXELS) {
                canvas.drawLine(x, 0, x, h, gridPaint);
            }
            for (int y = offY; y < h; y += GRID_PIXELS) {
                canvas.drawLine(0, y, w, y, gridPaint);
            }
            MyLocationData data = map.getLocationData();
            if (map.isMyLocationEnabled() && data != null) {
                Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
                float metersPerPixel = (float) (Projection.lngPerPixel(map.getMapStatus().zoom) * 111320
                        * Math.cos(Math.toRadians(data.latitude)));
                if (metersPerPixel > 0) {
                    canvas.drawCircle(p.x, p.y, data.accuracy / metersPerPixel, rangePaint);
                }
                canvas.drawCircle(p.x, p.y, 12, dotPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    dragging = true;
                    map.gestureStart();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        map.gestureMove(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        map.gestureEnd();
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
