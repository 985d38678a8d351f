/*
 * An adapter-backed horizontal list that keeps only visible children attached. Gestures only move
 * a target offset, mNextX, and request layout. onLayout then clamps that offset to 0..mMaxX,
 * detaches children that left the viewport into a recycle queue, fetches new ones from the adapter
 * on each side, lays them out edge to edge from mDisplayOffset, and commits mCurrentX. A Scroller
 * drives flings by re-posting requestLayout until it stops. Changes to mNextX and the layout pass
 * run under the view's own monitor.
 */
package com.dorremex.appcontroller.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表：子项从左到右排列，可拖动和惯性滑动，
 * 支持条目点击、滚动状态回调和当前滚动距离 getmCurrentX()。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * 滚动状态监听
     */
    public interface OnScrollStateChangedListener {
        enum ScrollState {
            /**
             * 停止
             */
            SCROLL_STATE_IDLE,
            /**
             * 手指拖动中
             */
            SCROLL_STATE_TOUCH_SCROLL,
            /**
             * 惯性滑动中
             */
            SCROLL_STATE_FLING
        }

        /**
         * Called only when the state actually changes, from touch handling or from layout.
         */
        void onScrollStateChanged(ScrollState scrollState);
    }

    private ListAdapter mAdapter;
    /**
     * 第一个可见子项左边之前（已滚出）的子项序号
     */
    private int mLeftViewIndex = -1;
    /**
     * Adapter position of the next item to attach on the right, one past the last attached child.
     */
    private int mRightViewIndex = 0;
    /**
     * 已滚动的距离（像素）
     */
    protected int mCurrentX;
    /**
     * Target offset set by drags and by the Scroller; the next layout pass moves to it.
     */
    protected int mNextX;
    /**
     * Stays at MAX_VALUE until the last item has been attached, so scrolling right is unbounded
     * before then.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first attached child, measured from the left padding.
     */
    private int mDisplayOffset = 0;
    private Scroller mScroller;
    private GestureDetector mGesture;
    /**
     * Detached children, handed back to the adapter as convertView.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<>();
    private OnItemClickListener mOnItemClicked;
    private OnScrollStateChangedListener mOnScrollStateChangedListener;
    private OnScrollStateChangedListener.ScrollState mCurrentScrollState =
            OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
    /**
     * Set by the data observer and consumed by the next onLayout.
     */
    private boolean mDataChanged = false;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Resets positions and replaces the Scroller, which drops any running fling; the gesture
     * detector is kept.
     */
    private synchronized void initView() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller = new Scroller(getContext());
        if (mGesture == null) {
            mGesture = new GestureDetector(getContext(), mOnGesture);
        }
    }

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                // A content change keeps the scroll position, while onInvalidated resets to the
                // start instead.
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClicked = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        mOnScrollStateChangedListener = listener;
    }

    /**
     * 当前已滚动的横向距离
     */
    public int getmCurrentX() {
        return mCurrentX;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Stops the old adapter from still triggering layouts here.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    private synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        // Recycled views are dropped along with the old adapter.
        mRemovedViewQueue.clear();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        // 不支持选中
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度为 wrap_content 时取第一个子项的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && mAdapter != null && mAdapter.getCount() > 0) {
            // Sizes a wrap_content height from item 0, borrowing a recycled view and returning it
            // afterwards. A 120px child with 8px top and bottom padding gives 136, cut to 100
            // under AT_MOST 100.
            View child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
            int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            LayoutParams params = child.getLayoutParams();
            if (params != null && params.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            mRemovedViewQueue.offer(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // The default is wrap width and match_parent height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        int heightSpec;
        // Height is checked in order: explicit pixels win, match_parent fills the inner height,
        // anything else is capped by it, and before this view is measured the child is
        // unconstrained.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (height > 0 && params.height == LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        // Width is exact only for a pixel value; wrap_content and match_parent are both measured
        // unconstrained.
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Rebuilds from item 0 with the old offset as the target, so this same pass scrolls back
        // to where the list was.
        if (mDataChanged) {
            // 数据变化后保持滚动位置重新排布
            int oldCurrentX = mCurrentX;
            initView();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        // Advances a running fling and takes its current position.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Clamps the target to the ends and stops a fling there: with mMaxX 500, a fling reaching
        // 620 stops at 500.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }

        // A negative dx moves content left: current 100 and next 130 give -30, so every child
        // shifts 30px left.
        int dx = mCurrentX - mNextX;
        // The order matters. Removal runs first so the recycle queue feeds fillList. Filling works
        // on the pre-shift edges plus dx. Positioning then applies dx once.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;

        // Keeps a fling going with one layout per posted run; once it ends, a FLING state becomes
        // IDLE.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        } else if (mCurrentScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    private void fillList(final int dx) {
        int edge = 0;
        // With no children, both edges start at 0.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        int width = getWidth() - getPaddingRight();
        while (rightEdge + dx < width && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // Example: at offset 0 with a 1000px inner right edge and items ending at 1400, mMaxX
            // becomes 400. Content narrower than the view gives 0.
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // 最后一项放下后得出最大滚动距离
                mMaxX = Math.max(0, mCurrentX + rightEdge - width);
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // mLeftViewIndex -1 means item 0 is already attached. Each item added on the left moves
        // the offset back by its width, so the existing children stay where they are.
        while (leftEdge + dx > getPaddingLeft() && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // Children whose right edge after the shift reaches the left padding are detached. The
        // offset grows by their width because the next child becomes the first.
        while (child != null && child.getRight() + dx <= getPaddingLeft()) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children starting at or past the right edge are detached, and mRightViewIndex steps back
        // so they are fetched again later.
        while (child != null && child.getLeft() + dx >= getWidth() - getPaddingRight()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            mDisplayOffset += dx;
            // Children sit edge to edge with no gaps, all aligned to the top padding.
            int left = mDisplayOffset + getPaddingLeft();
            int top = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first and the gesture detector always sees it too, so a drag that
        // starts on a clickable item still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // A fling has already switched the state during this UP, so only a drag released without a
        // fling goes idle here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mCurrentScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
            // 手指抬起且没有惯性滑动
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getParent() != null) {
                // Hands interception back to the parent, which onScroll blocked so the parent
                // would not take over a horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return handled;
    }

    private void setCurrentScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (mCurrentScrollState != state) {
            mCurrentScrollState = state;
            if (mOnScrollStateChangedListener != null) {
                mOnScrollStateChangedListener.onScrollStateChanged(state);
            }
        }
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (HorizontalListView.this) {
            // Velocity is negated because a leftward swipe has negative velocity but must raise
            // the offset; the limits are 0..mMaxX.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
        }
        setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        requestLayout();
        return true;
    }

    protected boolean onDown(MotionEvent e) {
        // Catches a running fling on touch. Returning true makes dispatchTouchEvent report the
        // down as handled, so the rest of the gesture arrives here.
        mScroller.forceFinished(true);
        return true;
    }

    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, which raises the offset.
                mNextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int index = childIndexAt(e);
            if (index >= 0) {
                View child = getChildAt(index);
                // Child 0 sits at adapter position mLeftViewIndex + 1: with mLeftViewIndex 4,
                // tapping child 2 gives position 7.
                int position = mLeftViewIndex + 1 + index;
                if (mOnItemClicked != null) {
                    mOnItemClicked.onItemClick(HorizontalListView.this, child, position,
                            mAdapter.getItemId(position));
                }
            }
            return true;
        }

        private int childIndexAt(MotionEvent e) {
            Rect viewRect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Child bounds and the event share this view's coordinates.
                viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                    return i;
                }
            }
            return -1;
        }
    };

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Used when a child is added without params; it matches the default in addAndMeasureChild.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
