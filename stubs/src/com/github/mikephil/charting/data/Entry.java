// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.Entry): one point with optional
// attached data.
package com.github.mikephil.charting.data;

/**
 * A chart point (x, y) and its data object.
 */
public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

}
