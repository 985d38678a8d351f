/*
 * Shows text in a vertical layout of a body TextView with a "全文/收起" toggle TextView below it. On
 * the first measure after setText, the body is measured without a line limit to count its lines;
 * with more than COLLAPSED_LINES lines the toggle appears and the body is cut to COLLAPSED_LINES
 * while collapsed. Clicking the toggle flips the state, updates its label and the line limit, and
 * asks for layout again.
 */
package com.dorremex.appcontroller.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文本：超过 {@link #COLLAPSED_LINES} 行时折叠，下方“全文/收起”切换
 */
public class SnbExpandableTextView extends LinearLayout {

    /**
     * 折叠时显示的行数
     */
    public static final int COLLAPSED_LINES = 3;

    private TextView mTextView;
    private TextView mToggleView;
    /**
     * True while the text is cut to COLLAPSED_LINES lines.
     */
    private boolean mCollapsed = true;
    /**
     * Set by setText and cleared by the next measure, so the line count is taken once per new
     * text.
     */
    private boolean mRelayout = true;

    public SnbExpandableTextView(Context context) {
        this(context, null);
    }

    public SnbExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(Color.parseColor("#666666"));
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mToggleView = new TextView(context);
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleView.setTextColor(Color.parseColor("#1E88E5"));
        mToggleView.setGravity(Gravity.END);
        mToggleView.setText("全文");
        mToggleView.setVisibility(GONE);
        addView(mToggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mRelayout stays false here, so the next onMeasure takes the plain path and uses
                // the line limit set below.
                mCollapsed = !mCollapsed;
                mToggleView.setText(mCollapsed ? "全文" : "收起");
                mTextView.setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
                requestLayout();
            }
        });
    }

    public void setText(CharSequence text) {
        mRelayout = true;
        // New text always starts collapsed.
        mCollapsed = true;
        mTextView.setText(text);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While the view is GONE, mRelayout stays true, so the line count is taken on the first
        // measure after it becomes visible.
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // 先不限行数量一次，看全文有几行
        mToggleView.setVisibility(GONE);
        mTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // e.g. text of 2 lines returns after this single measure, with no line limit and no
        // toggle.
        if (mTextView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        mToggleView.setText(mCollapsed ? "全文" : "收起");
        if (mCollapsed) {
            mTextView.setMaxLines(COLLAPSED_LINES);
        }
        mToggleView.setVisibility(VISIBLE);
        // Measured again because the line limit and toggle visibility changed after the first
        // pass; e.g. 5-line text ends up 3 lines tall plus the toggle row.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
