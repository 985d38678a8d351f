/*
 * Calls a load-more listener once a ListView is scrolled to its last item. Three flags guard the
 * call: canLoadMore, set by the caller; hasMoreData, for whether more pages exist; and isLoading,
 * set when the callback fires. Nothing fires until initListener installs the scroll listener.
 * After a fire, the next one needs setCanLoadMore to clear isLoading.
 */
package com.dorremex.appcontroller.base.adapter.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时触发加载更多的 ListView。initListener 后生效；
 * setCanLoadMore 打开/关闭并结束上一次加载，hasMoreData 表示服务器是否还有数据。
 */
public class LoadMoreListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private boolean canLoadMore = true;
    private boolean hasMoreData = true;
    private boolean isLoading = false;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        this.isLoading = false;
    }

    public void hasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    /**
     * 监听滚动，最后一项可见时加载更多
     */
    public void initListener() {
        // This uses the ListView's single scroll-listener slot, so a later setOnScrollListener
        // from a caller replaces it and load-more stops.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With first 8, visible 5 and total 13, the sum 13 >= 13 runs the check; with a
                // total of 14 nothing happens.
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        if (!canLoadMore || !hasMoreData || isLoading || mOnLoadMoreListener == null) {
            return;
        }
        int count = getCount();
        // getCount includes header and footer views, so with a footer added the last visible
        // position must reach the footer itself.
        if (count == 0 || getLastVisiblePosition() < count - 1) {
            return;
        }
        isLoading = true;
        mOnLoadMoreListener.onLoadMore();
    }
}
