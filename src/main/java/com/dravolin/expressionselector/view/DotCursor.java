/*
 * Draws a horizontal, centred row of small dot views that marks which of several pages is
 * selected. setDotSize builds the row and must be called before changeDot, because it creates the
 * SparseArray that changeDot reads. changeDot then swaps the selected and unselected backgrounds
 * between two dots and records the new index in currentSelect. Dot views are kept in mImageViews
 * by position and reused on later calls to setDotSize.
 */
package com.dravolin.expressionselector.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dravolin.expressionselector.R;

/**
 * Description：小圆点指示带
 */
public class DotCursor extends LinearLayout {

    private Context mContext;
    private int currentSelect = 0;
    /**
     * Number of dots currently shown; it is 0 when the row is hidden, so changeDot then ignores
     * every position.
     */
    private int mCount;
    /**
     * Dot views keyed by position; entries survive removeAllViews, so a later setDotSize reuses
     * the same View objects.
     */
    private SparseArray<View> mImageViews;
    /**
     * Dot width and height in pixels, converted from 6dp in the constructor.
     */
    private int pointSize;
    private int pointMargin;

    public DotCursor(Context context) {
        this(context, null);
    }

    public DotCursor(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotCursor(Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Calls the superclass directly because this class overrides setOrientation to do nothing.
        super.setOrientation(HORIZONTAL);
        pointSize = SizeUtils.dp2px(context, 6);
        pointMargin = SizeUtils.dp2px(context, 4);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置lyt的大小
     *
     * @param count lyt的数量
     */
    public void setDotSize(int count) {
        if (mImageViews == null) {
            mImageViews = new SparseArray<>();
        }
        // One page or fewer needs no indicator: a count of 1 hides the row and sets mCount to 0.
        if (count <= 1) {
            setVisibility(GONE);
            mCount = 0;
        } else {
            setVisibility(VISIBLE);
            // Old children are cleared before re-adding, so calling with 3 after 5 leaves exactly
            // three dots in the row.
            removeAllViews();
            mCount = count;
            for (int i = 0; i < count; i++) {
                View v = mImageViews.get(i);
                if (v == null) {
                    v = new View(mContext);
                    mImageViews.put(i, v);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pointSize,
                        pointSize);
                v.setLayoutParams(lp);
                lp.leftMargin = pointMargin;
                lp.rightMargin = pointMargin;
                v.setBackgroundResource(i == 0 ? R.drawable.shape_bg_indicator_point_select : R.drawable
                        .shape_bg_indicator_point_nomal);
                // Every rebuild marks the first dot as selected, matching the backgrounds set just
                // above.
                currentSelect = 0;
                addView(v);
            }
        }
    }


    public void changeDot(int toPosition) {
        // Out-of-range or unchanged positions are ignored; with mCount 4, a position of 4 or -1
        // returns without touching any view.
        if (toPosition < 0 || mCount <= toPosition || toPosition == currentSelect) {
            return;
        }
        View currentView = mImageViews.get(currentSelect);
        View targetView = mImageViews.get(toPosition);
        currentView.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
        targetView.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
        currentSelect = toPosition;
    }

    public int getCurrentSelect() {
        return currentSelect;
    }

    public int getCount() {
        return mCount;
    }

    // Orientation is fixed to horizontal
    @Override
    public void setOrientation(int orientation) {

    }
}
