/*
 * Full-screen overlay added to the activity's DecorView. It fills itself with the background
 * colour, clears an oval over the target's bounds plus padding, places an optional hint image
 * beside that cutout according to direction, and consumes every touch. show defers attach until
 * the target has a width; attach computes the cutout once in DecorView coordinates and adds the
 * view; onLayout positions the hint; a finger-up inside the cutout, or anywhere when cancelOutside
 * is set, removes it.
 */
package com.dorremex.appcontroller.view.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Builder 加到 DecorView 上的引导层
 */
class GuideView extends FrameLayout {

    private final View targetView;
    private final int hintRes;
    private final Direction direction;
    private final int offsetX, padding, bgColor;
    private final boolean cancelOutside;
    /**
     * CLEAR mode erases the pixels it covers to transparent instead of painting over them.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();
    private ImageView hintView;
    private ViewGroup decorView;
    /**
     * Keeps attach from adding the view twice; dismiss resets it.
     */
    private boolean showing;

    GuideView(Activity activity, View targetView, int hintRes, Direction direction, int offsetX,
              int padding, int bgColor, boolean cancelOutside) {
        super(activity);
        this.targetView = targetView;
        this.hintRes = hintRes;
        // A null direction falls back to BOTTOM.
        this.direction = direction == null ? Direction.BOTTOM : direction;
        this.offsetX = offsetX;
        this.padding = padding;
        this.bgColor = bgColor;
        this.cancelOutside = cancelOutside;
        this.decorView = (ViewGroup) activity.getWindow().getDecorView();
        // A FrameLayout normally skips onDraw; this turns it on so the background and cutout get
        // drawn.
        setWillNotDraw(false);
        // A software layer gives the view its own offscreen buffer, so CLEAR erases only this
        // overlay's pixels and the activity content below shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    void show() {
        // Zero width means the target has not been laid out yet, so attach is posted to the target
        // and reads its bounds later.
        if (targetView.getWidth() == 0) {
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    attach();
                }
            });
        } else {
            attach();
        }
    }

    private void attach() {
        if (showing) {
            return;
        }
        showing = true;
        int[] target = new int[2];
        int[] decor = new int[2];
        targetView.getLocationInWindow(target);
        decorView.getLocationInWindow(decor);
        // Target position relative to the DecorView, e.g. target at (40, 300) and DecorView at (0,
        // 0) give left 40 and top 300.
        float left = target[0] - decor[0];
        float top = target[1] - decor[1];
        // Continuing the example with padding 10 and a 100x50 target: (30, 290, 150, 360). It is
        // computed once here, so the cutout stays where the target was at attach time.
        targetRect.set(left - padding, top - padding, left + targetView.getWidth() + padding,
                top + targetView.getHeight() + padding);

        if (hintRes != 0) {
            hintView = new ImageView(getContext());
            hintView.setImageResource(hintRes);
            addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Added to the DecorView with full size so it lies over all of the activity's content.
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void dismiss() {
        // Does nothing to the hierarchy when not attached; showing is reset either way so a later
        // attach can run again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hintView == null) {
            return;
        }
        // Measured by FrameLayout's own onMeasure before this layout pass.
        int w = hintView.getMeasuredWidth();
        int h = hintView.getMeasuredHeight();
        float x, y;
        // 横向：LEFT* 在目标左边，RIGHT* 在右边，其余与目标居中对齐
        switch (direction) {
            case LEFT_TOP:
            case LEFT:
            case LEFT_BOTTOM:
                // e.g. a hint 80 px wide with the cutout's left edge at 30 gives x = -50, partly
                // off screen.
                x = targetRect.left - w;
                break;
            case RIGHT_TOP:
            case RIGHT:
            case RIGHT_BOTTOM:
                x = targetRect.right;
                break;
            default:
                x = targetRect.centerX() - w / 2f;
                break;
        }
        // 纵向：*TOP 在目标上方，*BOTTOM 在下方，其余与目标居中对齐
        switch (direction) {
            case LEFT_TOP:
            case TOP:
            case RIGHT_TOP:
                y = targetRect.top - h;
                break;
            case LEFT_BOTTOM:
            case BOTTOM:
            case RIGHT_BOTTOM:
                // e.g. with the cutout above, BOTTOM puts the hint's top at 360.
                y = targetRect.bottom;
                break;
            default:
                y = targetRect.centerY() - h / 2f;
                break;
        }
        // offsetX shifts the hint horizontally only; both coordinates are truncated to whole
        // pixels.
        int l = (int) (x + offsetX);
        int t = (int) y;
        hintView.layout(l, t, l + w, t + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        // 目标处镂空
        canvas.drawOval(targetRect, clearPaint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-up decides; every other event is consumed without effect.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The test uses the rectangle, so taps in its corners outside the drawn oval still
            // count as hitting the target.
            if (targetRect.contains(event.getX(), event.getY()) || cancelOutside) {
                dismiss();
            }
        }
        // 引导显示时拦下所有触摸
        return true;
    }

}
