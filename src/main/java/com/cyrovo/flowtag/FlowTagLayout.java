/*
 * Lays out adapter-supplied tag views left to right and keeps a position-to-flag map of which tags
 * are selected. setAdapter registers an observer, so every adapter notification rebuilds all
 * children through reloadData. That rebuild also resets the map and reapplies any initial
 * selection. Clicks go through onTagClick, which toggles the map entry and the view's selected
 * state together. onMeasure and onLayout apply the same wrap test, so the lines measured match the
 * lines laid out.
 */
package com.cyrovo.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：子 View 由 adapter 提供，从左到右排列，一行放不下就换行。
 * <p>
 * 选择模式：FLOW_TAG_CHECKED_NONE 只回调点击；SINGLE 单选；MULTI 多选。
 * 点击一个标签时先回调 OnTagClickListener，选择模式下再切换它的选中状态并回调
 * OnTagSelectListener（参数是当前选中的位置列表）。adapter 实现 OnInitSelectedPosition 时，
 * 每次数据刷新后按它恢复选中状态。选中的标签 setSelected(true)，便于 selector 显示。
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private AdapterDataSetObserver mDataSetObserver;
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * getSelectedList reads this map in ascending key order. It is cleared whenever children are
     * rebuilt, so it only ever describes the current set of views.
     */
    private final SparseBooleanArray mCheckedTagArray = new SparseBooleanArray();

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }

    /**
     * 设置选择模式：0 不选，1 单选，2 多选
     */
    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    /**
     * The layout unregisters from the previous adapter first, so that adapter's later
     * notifications cannot rebuild this layout. A null adapter leaves the layout empty, because
     * reloadData returns right after clearing.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        removeAllViews();
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        reloadData();
    }

    /**
     * 当前选中的位置，从小到大
     */
    private List<Integer> getSelectedList() {
        // Walks the map in its ascending key order and keeps only true entries. Stored entries 3
        // true, 1 true, 2 false give [1, 3].
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mCheckedTagArray.size(); i++) {
            if (mCheckedTagArray.valueAt(i)) {
                list.add(mCheckedTagArray.keyAt(i));
            }
        }
        return list;
    }

    /**
     * 清除所有选中状态
     */
    private void clearAllOption() {
        mCheckedTagArray.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    /**
     * 按 adapter 重新生成全部子 View
     */
    private void reloadData() {
        // Views and selection are rebuilt from scratch, so a selection made by clicking is lost on
        // every adapter change unless the adapter restores it through OnInitSelectedPosition.
        removeAllViews();
        mCheckedTagArray.clear();
        if (mAdapter == null) {
            return;
        }
        boolean hasInit = mAdapter instanceof OnInitSelectedPosition;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View childView = mAdapter.getView(i, null, this);
            if (childView == null) {
                continue;
            }
            boolean selected = hasInit && mTagCheckMode != FLOW_TAG_CHECKED_NONE
                    && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i);
            // In single mode a later initially-selected position is stored as false, because the
            // earlier one already makes getSelectedList non-empty. Positions 2 and 5 reported as
            // selected leave only 2 selected.
            if (selected && mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                // 单选只保留第一个
                selected = getSelectedList().isEmpty();
            }
            mCheckedTagArray.put(i, selected);
            childView.setSelected(selected);
            addView(childView, generateChildLayoutParams(childView));
            // The listener captures this build's view and position. Both go stale after the next
            // reloadData, which onTagClick detects with indexOfChild.
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(childView, position);
                }
            });
        }
    }

    /**
     * Makes sure each child carries MarginLayoutParams, because onMeasure and onLayout cast every
     * child's params to that type. Other params are copied into a new MarginLayoutParams, and
     * missing params become WRAP_CONTENT on both axes.
     */
    private LayoutParams generateChildLayoutParams(View child) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            return generateDefaultLayoutParams();
        }
        return checkLayoutParams(lp) ? lp : generateLayoutParams(lp);
    }

    private void onTagClick(View childView, int position) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onItemClick(this, childView, position);
        }
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        // 点击回调中可能已经刷新了 adapter，位置失效时不再处理
        if (indexOfChild(childView) < 0) {
            if (mOnTagSelectListener != null) {
                mOnTagSelectListener.onItemSelect(this, getSelectedList());
            }
            return;
        }
        // A missing entry counts as unselected, so the click selects it. Clicking a selected tag
        // deselects it in both modes, and in single mode that can leave nothing selected, since
        // clearing only happens when selecting.
        boolean selected = !mCheckedTagArray.get(position, false);
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE && selected) {
            clearAllOption();
        }
        mCheckedTagArray.put(position, selected);
        childView.setSelected(selected);
        if (mOnTagSelectListener != null) {
            mOnTagSelectListener.onItemSelect(this, getSelectedList());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so every child stays on one line. Otherwise the
        // limit is the spec size minus horizontal padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wraps only when the line already holds something, so a child wider than the
            // limit sits alone on its line. With a limit of 100, children 60, 50 and 120 give
            // lines [60], [50] and [120], and a used width of 120.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line never reaches the wrap branch, so its width and height are added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same test as in onMeasure: a child wraps only when the line is not
            // empty. lineHeight is reset so the next line's height comes from its own children
            // only.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            // The child's bounds exclude its margins. The margins only offset its position, while
            // left still advances by the full width including margins.
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * A change and an invalidation both rebuild every child and reset the selection; there is no
     * incremental update.
     */
    private class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    }
}
