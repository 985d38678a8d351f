/*
 * Limits SwipeRefreshLayout's pull-to-refresh to gestures that are steep enough.
 * onInterceptTouchEvent samples the first two MOVE events of a gesture and takes |dy|/|dx| between
 * them. It intercepts only if the parent would intercept and that slope exceeds tan_threshold,
 * which setThreshold sets. UP or CANCEL, whichever touch method sees it, resets the samples for
 * the next gesture.
 */
package com.dorremex.appcontroller.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 不解决的话，在顶部非竖直方向上滑动list会触发refresh事件
 */

public class SSwipeRefreshLayout extends SwipeRefreshLayout{
    public static final int FULL_ANGEL = 360;
    /**
     * 默认tan阈值
     */
    private float tan_threshold = 1;
    /**
     * -1 means no slope has been measured yet; tan_threshold is never negative, so this value
     * blocks interception until two samples exist.
     */
    private static final float tan_default = -1;
    /**
     * 手指点(0:起点-> 1:终点)
     */
    private float[][] touchPoints = new float[][]{
            {tan_default, tan_default},
            {tan_default, tan_default}
    };
    /**
     * 记录次数
     */
    private int collectTime = 2;
    private static final int time_default = 2;
    private float tan_condition = tan_default;
    private static final String TAG = "SSwipe";

    public SSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置阈值
     *
     * @param angle 角度
     */
    public void setThreshold(int angle) {
        // An angle of 45 gives π/4 and a tangent of 1, the default; 60 gives about 1.73, so only
        // steeper drags refresh. The abs makes a negative angle act like its positive one.
        double rad = (double) (angle % FULL_ANGEL) / 180 * Math.PI;
        this.tan_threshold = (float) Math.abs(Math.tan(rad));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                tan_condition = tan_default;
                // Once the layout has intercepted, the rest of the gesture comes here instead of
                // to onInterceptTouchEvent, so the reset is needed here too.
                collectTime = time_default;
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 行为
        int action;
        // 历史纪录数
        int historySize;
        // 最终是否拦截
        boolean intercept = false;
        // 获取可能拦截的许可
        boolean sIntercept;

        action = MotionEventCompat.getActionMasked(ev);
        historySize = ev.getHistorySize();
        // Called on every event, before the switch, so the parent keeps tracking the gesture even
        // when this method then declines to intercept.
        sIntercept = super.onInterceptTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Counts down from 2: the first MOVE records the start point and the second
                // records the end point and the slope; later MOVEs change nothing until a reset.
                if (collectTime != 0) {
                    collectTime--;
                    if (collectTime == 1) {
                        if (historySize == 0) {
                            touchPoints[0][0] = ev.getX();
                            touchPoints[0][1] = ev.getY();
                        } else {
                            // When this MOVE carries batched earlier samples, the oldest one is
                            // used as the start point.
                            touchPoints[0][0] = ev.getHistoricalX(0, 0);
                            touchPoints[0][1] = ev.getHistoricalY(0, 0);
                        }
                    } else {
                        if (collectTime == 0) {
                            touchPoints[1][0] = ev.getX();
                            touchPoints[1][1] = ev.getY();

                            // Example: start (100, 100) and end (103, 112) give 12/3 = 4, which is
                            // above the default of 1. Equal x values give infinity, which passes;
                            // identical points give NaN, which fails the comparison below.
                            tan_condition = Math.abs(touchPoints[0][1] - touchPoints[1][1]) / Math.abs(touchPoints[0][0] - touchPoints[1][0]);
                            Log.d("SSwipeTH", String.valueOf(tan_condition));
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                tan_condition = tan_default;
                collectTime = time_default;
                break;
        }

        if (sIntercept) {
            // Can only narrow the parent's decision: nothing is intercepted that the parent itself
            // would not intercept.
            intercept = tan_condition > tan_threshold;
        }

        return intercept;
    }


}
