/*
 * Draws one step of a progress line: a title, a bar segment on each side and a round center dot.
 * setStatus stores a WAIT, PROCESS or COMPLETE state. updateStatus then turns it into colors for
 * the two segments, the dot and the title text. It sets all four together so they always match one
 * state.
 */
package com.dravolin.expertmodule.view.process;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolin.expertmodule.R;

/**
 * 进度条子条目
 */

public class ProcessItemView extends LinearLayout {

    /**
     * Looked up once in initView from the inflated layout; all status updates use these
     * references.
     */
    private TextView titleView, leftProgressView, rightProgressView, centerPointView;
    /**
     * Made on the first recolor and reused afterwards.
     */
    private ShapeDrawable centerDrawable;

    public ProcessItemView(Context context) {
        this(context, null);
    }

    public ProcessItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before initData, because setStatus calls updateStatus, which uses the
        // views found there.
        View view = inflate(context, R.layout.expert_view_item_process, this);
        initAttrs(context, attrs);
        initView(view);
        initData();
    }

    private void initData() {
        // Every new item starts out waiting.
        setStatus(ProcessStatus.WAIT);
    }

    private void initAttrs(Context context, AttributeSet attrs) {


    }

    private void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_hint_title_view);
        leftProgressView = (TextView) view.findViewById(R.id.tv_left_progress);
        rightProgressView = (TextView) view.findViewById(R.id.tv_right_progress);
        centerPointView = (TextView) view.findViewById(R.id.view_center_point);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /*未开始时的颜色，完成时的颜色，未开始时中心点的颜色*/
    private final static int waitColor = 0xffe8eaed;
    private final static int completeColor = 0xff3fbe53;
    private final static int centerWaitColor = 0xffa8a8a8;

    enum ProcessStatus {
        WAIT,//未开始
        PROCESS,//进行中
        COMPLETE//已完成
    }

    private ProcessStatus status = ProcessStatus.WAIT;

    /**
     * A null status would make the switch in updateStatus throw NullPointerException.
     */
    public void setStatus(ProcessStatus status) {
        this.status = status;
        updateStatus();
    }

    private void updateStatus() {
        int leftColor, rightColor, centerColor, textColor;
        // PROCESS colors only the left segment, dot and title, so the line appears to reach the
        // dot and stop. COMPLETE colors both sides.
        switch (status) {
            case WAIT:
            default:
                leftColor = waitColor;
                rightColor = waitColor;
                centerColor = centerWaitColor;
                textColor = waitColor;
                break;

            case PROCESS:
                leftColor = completeColor;
                rightColor = waitColor;
                centerColor = completeColor;
                textColor = completeColor;
                break;

            case COMPLETE:
                leftColor = completeColor;
                rightColor = completeColor;
                centerColor = completeColor;
                textColor = completeColor;
                break;
        }

        // The side TextViews serve only as colored bar segments.
        leftProgressView.setBackgroundColor(leftColor);
        rightProgressView.setBackgroundColor(rightColor);
        updateCenterColor(centerColor);
        titleView.setTextColor(textColor);
    }

    private void updateCenterColor(int color) {
        if (centerDrawable == null) {
            OvalShape centerColorShape = new OvalShape();
            centerDrawable = new ShapeDrawable(centerColorShape);
            // Filling and stroking with the same color gives a solid dot.
            centerDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        }
        centerDrawable.getPaint().setColor(color);
        // The same drawable is set again after recoloring so the view shows the new paint color.
        centerPointView.setBackground(centerDrawable);
    }
}
