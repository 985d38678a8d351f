/*
 * Adds load-more to a SwipeRefreshLayout. It records the finger's vertical travel from its own
 * touch events and, when the ListView given to setChildView shows its last item and the finger has
 * moved up by at least the touch slop, calls OnLoadListener.onLoad. The check runs on finger-up
 * and on every scroll callback of the list. isLoading blocks further calls until the caller
 * reports completion with setLoading(false), and nothing fires while the pull-down refresh is
 * running.
 */
package com.dorremex.appcontroller.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新（SwipeRefreshLayout）+ 上拉加载更多：
 * 列表滑到底部且手指上拉时回调 {@link OnLoadListener#onLoad()}，加载完成后调用 setLoading(false)
 */
public class PullAndUpRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    /**
     * System touch slop in pixels, used as the least upward finger travel that counts as a
     * pull-up.
     */
    private final int mTouchSlop;
    /**
     * Raw screen Y of the last ACTION_DOWN; mLastY holds the latest position, and their difference
     * measures the pull.
     */
    private float mDownY;
    private float mLastY;
    private boolean isLoading = false;

    public PullAndUpRefreshLayout(Context context) {
        this(context, null);
    }

    public PullAndUpRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 指定可以上拉加载的列表
     */
    public void setChildView(ListView listView) {
        mListView = listView;
        if (mListView != null) {
            // Replaces any scroll listener the list already had, so onScroll here can check for
            // the bottom during flings.
            mListView.setOnScrollListener(this);
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /**
     * 开始/结束加载更多
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (!loading) {
            // Zeroing both positions makes the pull distance 0, so the next onScroll after a load
            // finishes cannot fire again from the finger travel of the gesture that started it.
            mDownY = 0;
            mLastY = 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the list's own scrolling does not shift
                // them.
                mDownY = event.getRawY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = event.getRawY();
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        // The event is always passed on, so the pull-down refresh gesture and list scrolling work
        // as usual.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 惯性滑到底部时也触发
        if (canLoad()) {
            // Uses the finger positions recorded by the last gesture, so a fling that follows an
            // upward drag can trigger a load when it reaches the end.
            loadData();
        }
    }

    /**
     * 到底部、是上拉、且不在加载或刷新中
     */
    private boolean canLoad() {
        // Every condition must hold; a missing listener or list, or an empty adapter, always
        // yields false.
        return mOnLoadListener != null && isBottom() && isPullUp() && !isLoading && !isRefreshing();
    }

    private boolean isBottom() {
        if (mListView == null) {
            return false;
        }
        ListAdapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        // e.g. 20 items: true only while position 19 is visible.
        return mListView.getLastVisiblePosition() == adapter.getCount() - 1;
    }

    private boolean isPullUp() {
        // Positive when the finger moved up: down at 800 and last at 760 gives 40, which counts
        // once it reaches the slop.
        return (mDownY - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        // The flag is set before the callback, so any check made during onLoad already sees a load
        // in progress.
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
