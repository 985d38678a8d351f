/*
 * A circular record button whose outer ring fills as time passes. start records an uptime baseline
 * and posts a Runnable through the view's handler; each tick recomputes elapsed time from the
 * clock rather than counting ticks, redraws, and reposts itself until the maximum is reached. At
 * the maximum it clamps the progress, stops and notifies the listener. stop, reset and detaching
 * cancel the pending tick, and onDraw reads isRunning and mProgress to choose the inner circle
 * size and the arc sweep.
 */
package com.norrotor.postbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录像按钮：圆形按钮外圈是计时进度环。start 后每 50ms 刷新一次，到达最长时间时自动停止并回调 onTimeOut。
 */
public class TimeRoundProgressBar extends View {

    /**
     * Redraw interval in milliseconds, so the ring updates about 20 times a second.
     */
    private static final long TICK = 50;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    // 最长时间（毫秒）
    private long mMaxTime = 10 * 1000;
    private long mStartTime;
    /**
     * Elapsed milliseconds shown by the ring, kept between 0 and mMaxTime, and frozen once the
     * timer stops.
     */
    private long mProgress;
    private boolean isRunning = false;
    private OnTimeListener mListener;

    public interface OnTimeListener {
        /**
         * 到达最长时间
         */
        void onTimeOut();
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting, so the loop ends as soon as isRunning is false.
            if (!isRunning) {
                return;
            }
            mProgress = SystemClock.uptimeMillis() - mStartTime;
            // At the limit, progress is clamped so the arc is a full 360 degrees. isRunning is
            // cleared before the listener runs, so it sees isRunning() as false, and the tick is
            // not posted again.
            if (mProgress >= mMaxTime) {
                mProgress = mMaxTime;
                isRunning = false;
                invalidate();
                if (mListener != null) {
                    mListener.onTimeOut();
                }
                return;
            }
            invalidate();
            postDelayed(this, TICK);
        }
    };

    public TimeRoundProgressBar(Context context) {
        this(context, null);
    }

    public TimeRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * 最长时间（秒）
     */
    public void setMaxTime(int seconds) {
        // Values below 1 become 1 second, and multiplying by a long keeps large inputs from
        // overflowing an int; setMaxTime(0) gives 1000 ms, setMaxTime(15) gives 15000 ms.
        mMaxTime = Math.max(1, seconds) * 1000L;
    }

    public void setOnTimeListener(OnTimeListener listener) {
        this.mListener = listener;
    }

    /**
     * 从0开始计时
     */
    public void start() {
        // Drops any queued tick so that repeated start calls never run two loops at once.
        removeCallbacks(mTick);
        mStartTime = SystemClock.uptimeMillis();
        mProgress = 0;
        isRunning = true;
        invalidate();
        postDelayed(mTick, TICK);
    }

    /**
     * 停止计时，进度保留
     */
    public void stop() {
        // The final time is captured only while the timer is running, so a second stop, or a stop
        // after a timeout, keeps the stored value.
        if (isRunning) {
            mProgress = Math.min(mMaxTime, SystemClock.uptimeMillis() - mStartTime);
        }
        isRunning = false;
        removeCallbacks(mTick);
        invalidate();
    }

    /**
     * 回到初始状态
     */
    public void reset() {
        stop();
        mProgress = 0;
        invalidate();
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 已计时长（毫秒）
     */
    public long getProgressTime() {
        // While running, the value is read live from the clock, so it can be newer than mProgress,
        // which changes only once per tick; it is capped at the maximum.
        return isRunning ? Math.min(mMaxTime, SystemClock.uptimeMillis() - mStartTime) : mProgress;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The ring is one eighth of the radius thick; a 100 px square view gives a radius of 50
        // and a ring of 6.25.
        float ring = radius / 8f;
        // 外圈
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(160, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius, mPaint);
        // 内圆：录像时变小
        mPaint.setColor(isRunning ? Color.rgb(230, 60, 60) : Color.WHITE);
        // When idle, the inner circle leaves a gap of two ring widths; while recording it shrinks
        // to 45% of the radius. With a radius of 50, that is 37.5 idle and 22.5 recording.
        canvas.drawCircle(cx, cy, isRunning ? radius * 0.45f : radius - ring * 2, mPaint);
        // 进度环
        if (mProgress > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(ring);
            mPaint.setColor(Color.rgb(76, 175, 80));
            // The arc's rectangle is inset by half the stroke width so the whole stroke stays
            // inside the view.
            mArcRect.set(cx - radius + ring / 2, cy - radius + ring / 2, cx + radius - ring / 2, cy + radius - ring / 2);
            // Starts at 12 o'clock and sweeps clockwise by 360 * progress / max; 2500 ms of 10000
            // ms gives 90 degrees.
            canvas.drawArc(mArcRect, -90, 360f * mProgress / mMaxTime, false, mPaint);
        }
    }
}
