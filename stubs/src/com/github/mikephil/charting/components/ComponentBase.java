// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.ComponentBase): what every
// chart component has (enabled, text colour and size, offsets).
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Base of the chart components.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;
    protected float mYOffset = 5f;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Text size in dp.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    /**
     * The stand-in draws labels right beside their axis.
     */
    public void setXOffset(float xOffset) {
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }
}
