// Stand-in for com.yanzhenjie:recyclerview-swipe (1.0.x API; not served, 1.1.4 lacks it): SwipeMenuItem.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One menu button: a text on a coloured background.
 */
public class SwipeMenuItem {
    private final Context context;
    private int backgroundColor;
    private int text;
    private int textColor = Color.BLACK;
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(int resId) {
        text = resId;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    TextView createView() {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(backgroundColor);
        v.setTextColor(textColor);
        if (text != 0) {
            v.setText(text);
        }
        v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return v;
    }
}
