/*
 * Reserves space below every row of a RecyclerView and paints a drawable there across the padded
 * width. getItemOffsets and onDraw both use getLineHeight, so the gap and the painted strip have
 * the same height. With no drawable set, the gap is zero and nothing is drawn.
 */
package com.dorremex.appcontroller.base.adapter.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的分割线：每个条目下方画一条 lineDrawable（高度取 drawable 的固有高度，没有则 1px）
 */
public class LineDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    private Drawable mLineDrawable;

    public LineDecoration(Context context) {
        this.mContext = context;
    }

    public void setLineDrawable(@DrawableRes int lineDrawable) {
        this.mLineDrawable = ContextCompat.getDrawable(mContext, lineDrawable);
    }

    private int getLineHeight() {
        if (mLineDrawable == null) {
            return 0;
        }
        int height = mLineDrawable.getIntrinsicHeight();
        // A drawable without an intrinsic height, such as a plain color, reports -1, which becomes
        // a 1px line.
        return height > 0 ? height : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset applies to every row, including the last.
        outRect.set(0, 0, 0, getLineHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mLineDrawable == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int lineHeight = getLineHeight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the line attached to rows that are animating. Adding
            // bottomMargin places the line past the row's margin.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mLineDrawable.setBounds(left, top, right, top + lineHeight);
            mLineDrawable.draw(c);
        }
    }
}
