/*
 * Draws the image clipped to a circle centred in the view, whose diameter is the view's shorter
 * side.
 */
package com.dorremex.appcontroller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：内容裁剪成以较短边为直径的圆
 */
public class RoundImageView extends ImageView {

    /**
     * One Path reused on every draw instead of allocating per frame.
     */
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Before layout the size is zero and no circle can be built, so the image is drawn
        // unclipped.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        // Saving and restoring confines the clip to this view's own drawing.
        int save = canvas.save();
        clipPath.reset();
        // e.g. a 200x120 view gives centre (100, 60) and radius 60.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
