/*
 * Extends ImageView with zoom, rotation and panning done through a matrix, active only after
 * enable(). A base matrix fits the drawable according to the caller's scale type, and applyMatrix
 * layers mScale, mDegrees and the translation on top of it. Touch events go to a rotation
 * detector, a ScaleGestureDetector and a GestureDetector, which change that state directly. On
 * release, settle() animates it to a clamped scale, an angle on a multiple of 90 degrees and a
 * translation that leaves no needless gap. Changes to the image, size or scale type reset the
 * state; before enable() the view behaves as a plain ImageView.
 */
package com.dorremex.appcontroller.view.shrinkView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放、旋转、拖动的图片。调用 {@link #enable()} 后：双指缩放和旋转（松手后角度对齐到 90 度），
 * 放大后单指拖动，双击在原始大小与放大之间切换；单击、长按照常触发 View 的点击/长按监听。
 */
public class PhotoView extends ImageView {

    /**
     * Upper scale limit. A pinch may go down to 0.5 for a moment, and settle() brings it back to
     * 1.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final int ANIM_DURATION = 200;

    /**
     * While false, resetMatrix and applyMatrix return at once and touches go to ImageView. This
     * also covers the overridden setters when the ImageView constructor calls them.
     */
    private boolean isEnable = false;
    /**
     * 调用方设置的缩放方式，用来算初始（适配）矩阵
     */
    private ScaleType mScaleType;

    /**
     * baseMatrix is the fitted start; drawMatrix is rebuilt on every apply; tmpRect is scratch
     * space for clampTranslate.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF tmpRect = new RectF();

    /**
     * 相对初始矩阵的缩放、旋转、平移
     */
    private float mScale = 1f;
    private float mDegrees = 0f;
    private float mTranslateX = 0f;
    private float mTranslateY = 0f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private RotateGestureDetector rotateDetector;
    private ValueAnimator animator;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A scale type stored while the super constructor ran, through the overridden
        // setScaleType, is kept; FIT_CENTER is the fallback.
        if (mScaleType == null) {
            mScaleType = ScaleType.FIT_CENTER;
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                // Clamps the result to the range 0.5 to MAX_SCALE and passes the ratio, so the
                // scale lands exactly on newScale. For example, mScale 3.5 times 1.5 is clamped to
                // 4, giving a ratio of 4/3.5.
                float newScale = Math.max(0.5f, Math.min(MAX_SCALE, mScale * factor));
                scaleAround(newScale / mScale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging pans only when zoomed past 1x and no pinch is running.
                if (scaleDetector.isInProgress() || mScale <= 1f) {
                    return false;
                }
                // The distances are previous minus current position, so they are subtracted.
                mTranslateX -= distanceX;
                mTranslateY -= distanceY;
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Waits out the double-tap window, then fires the ordinary click listener.
                performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, returns to 1x with rotation 0; otherwise zooms to 2.5x around the
                // tap and keeps the angle.
                float target = mScale > 1f ? 1f : DOUBLE_TAP_SCALE;
                animateTo(target, target == 1f ? 0 : mDegrees, e.getX(), e.getY());
                return true;
            }
        });
        rotateDetector = new RotateGestureDetector(new OnRotateListener() {
            @Override
            public void onRotate(float x, float y, float scale) {
                // x, y 旋转中心，第三个值为本次转过的角度
                mDegrees += scale;
                // mDegrees keeps the total angle; rotateAround gets only this step, to turn the
                // translation around the focus point.
                rotateAround(scale, x, y);
            }
        });
    }

    /**
     * 打开缩放/旋转手势
     */
    public void enable() {
        // The ImageView switches to MATRIX while mScaleType keeps the caller's type for
        // computeBaseMatrix.
        isEnable = true;
        super.setScaleType(ScaleType.MATRIX);
        resetMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX passes straight through and does not overwrite mScaleType, which enable() relies
        // on.
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
            return;
        }
        // Once enabled, other types only change how the base matrix is fitted; the ImageView stays
        // in MATRIX mode.
        mScaleType = scaleType;
        if (isEnable) {
            resetMatrix();
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the caller's type rather than MATRIX.
        return mScaleType == null ? super.getScaleType() : mScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 图片或尺寸变化后回到初始状态
     */
    private void resetMatrix() {
        if (!isEnable) {
            return;
        }
        // Cancels any animation so it cannot overwrite the reset state on its next frame.
        if (animator != null) {
            animator.cancel();
        }
        mScale = 1f;
        mDegrees = 0f;
        mTranslateX = 0f;
        mTranslateY = 0f;
        drawMatrix.reset();
        computeBaseMatrix();
        applyMatrix();
    }

    private void computeBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable, a laid-out size or an intrinsic size, the base matrix stays at
        // identity.
        if (d == null || vw <= 0 || vh <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, vw, vh);
        ScaleType type = mScaleType == null ? ScaleType.FIT_CENTER : mScaleType;
        switch (type) {
            case CENTER:
                // No scaling, only centring. For example, a 200x100 image in a 400x400 area moves
                // by (100, 150).
                baseMatrix.postTranslate((vw - dw) / 2f, (vh - dh) / 2f);
                break;
            case CENTER_CROP: {
                // The larger ratio covers the whole area. For example, 200x200 into 400x300 gives
                // s 2 and a shift of (0, -50).
                float s = Math.max((float) vw / dw, (float) vh / dh);
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // Like CENTER_CROP but with the smaller ratio, capped at 1, so images are never
                // enlarged.
                float s = Math.min(1f, Math.min((float) vw / dw, (float) vh / dh));
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
                break;
            }
            case FIT_START:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            default:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
    }

    private void scaleAround(float factor, float px, float py) {
        mScale *= factor;
        // 以手指焦点为中心缩放：平移量同比变化
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Keeps the point under the focus still. For example, with factor 2, translation 0, cx 200
        // and px 300: tx = (0+200-300)*2+300-200 = -100. The image point at 300 scales to 400
        // about the centre and is shifted back to 300.
        mTranslateX = (mTranslateX + cx - px) * factor + px - cx;
        mTranslateY = (mTranslateY + cy - py) * factor + py - cy;
        applyMatrix();
    }

    private void rotateAround(float degrees, float px, float py) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        double rad = Math.toRadians(degrees);
        // Rotates the vector from the focus to the shifted centre by the step angle, so the focus
        // point stays put while the image turns about the centre.
        float dx = mTranslateX + cx - px, dy = mTranslateY + cy - py;
        float rx = (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
        float ry = (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
        mTranslateX = rx + px - cx;
        mTranslateY = ry + py - cy;
        applyMatrix();
    }

    /**
     * 初始矩阵之后依次：绕中心缩放、绕中心旋转、平移
     */
    private void applyMatrix() {
        if (!isEnable) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        drawMatrix.set(baseMatrix);
        // Scale and rotation act about the view centre; the translation comes last, so it is never
        // scaled or rotated.
        drawMatrix.postScale(mScale, mScale, cx, cy);
        drawMatrix.postRotate(mDegrees, cx, cy);
        drawMatrix.postTranslate(mTranslateX, mTranslateY);
        setImageMatrix(drawMatrix);
    }

    /**
     * 松手后：缩小过头回到 1 倍，角度对齐到 90 度，图片不留多余空白
     */
    private void settle() {
        if (animator != null && animator.isRunning()) {
            // 双击的动画还在进行
            return;
        }
        // For example, scale 0.7 becomes 1 and 130 degrees rounds to 90. The animation pivots on
        // the view centre.
        float targetScale = Math.max(1f, Math.min(MAX_SCALE, mScale));
        float targetDegrees = Math.round(mDegrees / 90f) * 90f;
        animateTo(targetScale, targetDegrees, getWidth() / 2f, getHeight() / 2f);
    }

    private void animateTo(final float targetScale, final float targetDegrees, final float px, final float py) {
        if (animator != null) {
            animator.cancel();
        }
        final float startScale = mScale, startDegrees = mDegrees;
        final float startTx = mTranslateX, startTy = mTranslateY;
        // 目标平移：缩放到 1 倍时回中，否则按焦点缩放后再收进边界
        float factor = targetScale / startScale;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // A target of 1x or less resets the translation to 0, which centres the image.
        float tx = targetScale <= 1f ? 0 : (startTx + cx - px) * factor + px - cx;
        float ty = targetScale <= 1f ? 0 : (startTy + cy - py) * factor + py - cy;
        // The end translation is computed and clamped once; each frame then blends toward it.
        final float[] end = clampTranslate(targetScale, targetDegrees, tx, ty);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Scale, angle and translation all move linearly with the same animated fraction.
                float f = (Float) animation.getAnimatedValue();
                mScale = startScale + (targetScale - startScale) * f;
                mDegrees = startDegrees + (targetDegrees - startDegrees) * f;
                mTranslateX = startTx + (end[0] - startTx) * f;
                mTranslateY = startTy + (end[1] - startTy) * f;
                applyMatrix();
            }
        });
        animator.start();
    }

    /**
     * 图片比控件大时边缘不进入控件内，比控件小时居中
     */
    private float[] clampTranslate(float scale, float degrees, float tx, float ty) {
        Drawable d = getDrawable();
        if (d == null) {
            return new float[]{tx, ty};
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Maps the drawable's bounds through the base matrix, scale and rotation without
        // translation; tx and ty are added per axis below.
        Matrix m = new Matrix(baseMatrix);
        m.postScale(scale, scale, cx, cy);
        m.postRotate(degrees, cx, cy);
        tmpRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(tmpRect);
        float[] result = new float[]{tx, ty};
        result[0] = clampAxis(tmpRect.left + tx, tmpRect.right + tx, getWidth() - getPaddingLeft() - getPaddingRight(), tx);
        result[1] = clampAxis(tmpRect.top + ty, tmpRect.bottom + ty, getHeight() - getPaddingTop() - getPaddingBottom(), ty);
        return result;
    }

    /**
     * Smaller than the area: centred. Larger: the edge that left a gap is pulled back. For
     * example, with size 400, a span of -500..300 and t 0, the result is t + 100, so the right
     * edge meets 400; a span of 50..350 gets t + 0, which centres it.
     */
    private static float clampAxis(float start, float end, float size, float t) {
        float length = end - start;
        if (length <= size) {
            return t + (size - length) / 2f - start;
        }
        if (start > 0) {
            return t - start;
        }
        if (end < size) {
            return t + (size - end);
        }
        return t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        // A new touch stops a running animation, so the finger takes over from the state the image
        // has reached.
        if (animator != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            animator.cancel();
        }
        // Every event reaches all three detectors: rotation first, then pinch, then taps and
        // drags.
        rotateDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大或多指时不让 ViewPager 抢走手势
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        int action = event.getActionMasked();
        // Only up or cancel settles; lifting one of several fingers does not.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            settle();
        }
        return true;
    }

    /**
     * 两指连线的角度变化
     */
    private static class RotateGestureDetector {
        /**
         * Tracks the angle of the line between the first two pointers and reports each change with
         * their midpoint.
         */
        private final OnRotateListener listener;
        private float lastAngle;
        private boolean active;

        RotateGestureDetector(OnRotateListener listener) {
            this.listener = listener;
        }

        void onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Starts when the second pointer lands; a third pointer does not reset the
                    // baseline.
                    if (event.getPointerCount() == 2) {
                        lastAngle = angle(event);
                        active = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (active && event.getPointerCount() >= 2) {
                        float angle = angle(event);
                        float delta = angle - lastAngle;
                        // Brings the step into the range -180 to 180. For example, going from 170
                        // to -170 gives -340, which becomes +20.
                        if (delta > 180) {
                            delta -= 360;
                        } else if (delta < -180) {
                            delta += 360;
                        }
                        lastAngle = angle;
                        if (delta != 0) {
                            float fx = (event.getX(0) + event.getX(1)) / 2;
                            float fy = (event.getY(0) + event.getY(1)) / 2;
                            listener.onRotate(fx, fy, delta);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Dropping to one pointer ends rotation until a second pointer lands again.
                    if (event.getPointerCount() <= 2) {
                        active = false;
                    } else if (event.getActionIndex() <= 1) {
                        // When pointer 0 or 1 lifts with three or more down, the survivor and
                        // pointer 2 become the next pair. The baseline is taken from them so the
                        // next move does not jump.
                        int i0 = event.getActionIndex() == 0 ? 1 : 0;
                        lastAngle = (float) Math.toDegrees(Math.atan2(event.getY(2) - event.getY(i0),
                                event.getX(2) - event.getX(i0)));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    active = false;
                    break;
                default:
                    break;
            }
        }

        private static float angle(MotionEvent event) {
            double dx = event.getX(1) - event.getX(0);
            double dy = event.getY(1) - event.getY(0);
            // Angle in degrees of the line from pointer 0 to pointer 1, between -180 and 180.
            return (float) Math.toDegrees(Math.atan2(dy, dx));
        }
    }
}
