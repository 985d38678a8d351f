/*
 * A subclass of RoundImageView that adds nothing; each of its three constructors passes its
 * arguments straight to the matching superclass constructor.
 */
package com.dorremex.appcontroller.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，与 RoundImageView 相同的裁剪方式
 */
public class CircularImage extends RoundImageView {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
