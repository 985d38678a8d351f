/*
 * Draws thin grey dividers between RecyclerView cells in two cooperating steps: getItemOffsets
 * reserves a gap on the right and bottom of each cell, and onDraw paints rectangles into exactly
 * those gaps. Both steps use the same isLastColumn and isLastRow tests, so a reserved gap and a
 * drawn line always match. The column count comes from a GridLayoutManager, and any other layout
 * manager counts as one column. The position arithmetic treats each item as one span, filling rows
 * left to right.
 */
package com.welvano.bsnhelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每格右边和下边各一条细线，最后一列不画右线、最后一行不画下线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerSize;

    public GridItemDecoration(Context context) {
        // Half a density-independent pixel, rounded, never below 1px: density 3 gives (int) 2.0 =
        // 2, density 1 gives 1, and density 0.75 gives (int) 0.875 = 0, which becomes 1.
        mDividerSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f + 0.5f));
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // With 3 columns, positions 2, 5 and 8 are last in their rows; with 1 column every item
        // is, so no right line is ever drawn.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int childCount) {
        // Ceiling division: 7 items in 3 columns give (7+2)/3 = 3 rows, so only position 6 lies in
        // row 2, the last. With 0 items rows is 0 and nothing matches.
        int rows = (childCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION (-1) comes back for views being removed or not yet bound; they get no gap.
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // The last row is measured against the adapter's total count, not the visible children,
        // because the visible window may stop before the real end.
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int right = isLastColumn(position, spanCount) ? 0 : mDividerSize;
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : mDividerSize;
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // onDraw paints beneath the children, so the lines show only in the gaps the offsets
        // reserved.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!isLastRow(position, spanCount, itemCount)) {
                // The horizontal line runs mDividerSize past the right edge so it also fills the
                // corner where it crosses the vertical line.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin + mDividerSize, top + mDividerSize, mPaint);
            }
            if (!isLastColumn(position, spanCount)) {
                // The vertical line covers only the child's own height plus margins; the corner
                // below it comes from the horizontal line.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop() - params.topMargin,
                        left + mDividerSize, child.getBottom() + params.bottomMargin, mPaint);
            }
        }
    }
}
