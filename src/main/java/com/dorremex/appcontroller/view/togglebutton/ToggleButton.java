/*
 * Draws an on/off switch and drives its state. A click calls toggle(), which flips the state and
 * notifies the listener, while setToggleOn/setToggleOff change it without notifying. Every path
 * goes through setToggle, which records the new state at once and hands the visual position to
 * moveTo. moveTo either sets fraction (0 off, 1 on) immediately or animates it over 200 ms. onDraw
 * reads only fraction, so the picture follows the animation rather than toggleOn.
 */
package com.dorremex.appcontroller.view.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换并回调 {@link OnToggleChanged}；
 * setToggleOn()/setToggleOff() 只改显示状态，不回调。
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /**
     * Logical state, updated at once in setToggle even while the knob is still moving; isToggleOn
     * reads this, not fraction.
     */
    private boolean toggleOn = false;
    private OnToggleChanged listener;

    /**
     * Track color when on. offBorderColor is the track and the knob outline when off, offColor is
     * the inner fill, and spotColor is the knob.
     */
    private int onColor = Color.parseColor("#4ebb7f");
    private int offBorderColor = Color.parseColor("#dadbda");
    private int offColor = Color.parseColor("#ffffff");
    private int spotColor = Color.parseColor("#ffffff");
    /**
     * Width of the grey ring in pixels, set to 2dp in the constructor; it insets both the inner
     * fill and the knob.
     */
    private float borderWidth;

    /**
     * 0 关 ~ 1 开，动画过程中的位置
     */
    private float fraction = 0f;
    /**
     * Kept so the next moveTo can cancel a running animation before starting a new one.
     */
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2dp in pixels; for example, a density of 3 gives 6px.
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        setClickable(true);
        // The view registers its own click listener, so an outside setOnClickListener call
        // replaces it and taps would stop toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * 用户切换：改状态并回调
     */
    public void toggle() {
        // The click path: it always notifies, and it animates when the view is shown.
        setToggle(!toggleOn, true, true);
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    public void setToggleOn(boolean animate) {
        setToggle(true, animate, false);
    }

    public void setToggleOff() {
        setToggleOff(true);
    }

    public void setToggleOff(boolean animate) {
        setToggle(false, animate, false);
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    /**
     * @param notify 状态确有变化时是否回调监听
     */
    protected void setToggle(boolean on, boolean animate, boolean notify) {
        // changed is taken before toggleOn is overwritten, so setting the current state again
        // never notifies.
        boolean changed = toggleOn != on;
        toggleOn = on;
        // A view that is not shown jumps straight to the end position instead of animating.
        moveTo(on ? 1f : 0f, animate && isShown());
        if (notify && changed && listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    /**
     * Cancels any running animator first, so only one animator writes fraction at a time. The new
     * animation starts from the current fraction, so a reversal midway continues from where the
     * knob is, for example from 0.4 back to 0.
     */
    private void moveTo(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            fraction = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50x30dp plus padding; resolveSize lets an EXACTLY spec override this and an
        // AT_MOST spec cap it.
        int w = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Padding larger than the view leaves nothing to draw.
        if (right <= left || height <= 0) {
            return;
        }
        float radius = height / 2;
        // 底色：关时边框色，开时渐变到开启色
        paint.setColor(blend(offBorderColor, onColor, fraction));
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 关闭状态的内底，随开启缩小
        float inner = (1 - fraction) * (radius - borderWidth);
        // When fully on, inner is 0 and the white fill is skipped. For example, radius 45px,
        // borderWidth 6px and fraction 0.5 give inner = 0.5 * 39 = 19.5px.
        if (inner > 0) {
            paint.setColor(offColor);
            float cx = (left + right) / 2, cy = top + radius;
            float halfW = (right - left) / 2 - borderWidth;
            // The fill shrinks horizontally toward the center by the same factor (1 - fraction) as
            // vertically.
            rect.set(cx - halfW * (1 - fraction), cy - inner, cx + halfW * (1 - fraction), cy + inner);
            canvas.drawRoundRect(rect, inner, inner, paint);
        }
        // 圆点从左滑到右
        float spotRadius = radius - borderWidth;
        // The knob center moves between the centers of the two end caps, so the circle stays
        // inside the track at both ends.
        float startX = left + radius, endX = right - radius;
        float spotX = startX + (endX - startX) * fraction;
        paint.setColor(offBorderColor);
        // A grey circle half a border wider is drawn first and shows as the knob's outline.
        canvas.drawCircle(spotX, top + radius, spotRadius + borderWidth / 2, paint);
        paint.setColor(spotColor);
        canvas.drawCircle(spotX, top + radius, spotRadius, paint);
    }

    /**
     * Linear per-channel ARGB interpolation, truncated to int; f 0 gives from and f 1 gives to.
     * For example, a channel going from 200 to 100 at f 0.25 yields 175.
     */
    private static int blend(int from, int to, float f) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }
}
