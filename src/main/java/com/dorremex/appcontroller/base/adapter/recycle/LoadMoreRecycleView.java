/*
 * Calls a load-more listener when a RecyclerView's last item becomes visible, either after a
 * downward scroll step or when scrolling settles. checkLoadMore needs loading allowed, no load in
 * flight, a listener, a layout manager, an adapter and at least one item. A fire sets isLoading,
 * which only setCanLoadMore clears. The last visible position comes from linear managers (grid
 * included, since it extends LinearLayoutManager) or staggered ones; any other manager reports -1
 * and never triggers.
 */
package com.dorremex.appcontroller.base.adapter.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * 滑到底部时触发加载更多的 RecyclerView。
 * 触发一次后暂停，直到调用方再次 setCanLoadMore（请求结束时按结果打开或关闭）。
 */
public class LoadMoreRecycleView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private boolean canLoadMore = true;
    private boolean isLoading = false;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreRecycleView(Context context) {
        super(context);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否允许加载更多；同时结束上一次加载
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        this.isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    /**
     * Overridden rather than registered as a listener, so setOnScrollListener from callers
     * does not replace it.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward movement counts here. Upward scrolls and zero-offset calls skip the check,
        // though the idle-state check below can still fire.
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (!canLoadMore || isLoading || mOnLoadMoreListener == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (manager == null || adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        // With 20 items, a last visible position of 19 fires the listener and 18 does not.
        if (getLastVisiblePosition(manager) >= itemCount - 1) {
            isLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private int getLastVisiblePosition(LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            // Passing null makes the manager allocate an array with one entry per span. The
            // largest entry is taken, so spans reporting 17 and 19 give 19.
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }
}
