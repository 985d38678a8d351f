/*
 * Shared base for post list screens: a pull-to-refresh frame wraps a load-more RecyclerView, and
 * subclasses supply the adapter and the refresh and load-more work. initDate sets up the list and
 * its adapter. bindEvent maps pull-down to refreshList and load-more to loadMoreList, then starts
 * an automatic refresh 100 ms later. Tapping a post opens PostActivity for a result, and RESULT_OK
 * refreshes the list; subclasses end the refresh header through cancelRefresh.
 */
package com.norrotor.postbar.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.dorremex.appcontroller.base.adapter.recycle.LineDecoration;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;
import com.norrotor.postbar.activity.postcontent.PostActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 帖子展示的很多模块，可以抽出一些公用代码
 */
public abstract class PostListBaseFragment extends BaseAppFragment {

    @BindView(R2.id.tfl_controller)
    PtrClassicFrameLayout mTflController;
    @BindView(R2.id.postbar_lv_list)
    LoadMoreRecycleView mLvList;
    /**
     * Marks results coming back from PostActivity so onActivityResult ignores all others.
     */
    private static final int REQUEST_CODE = 10010;
    private LinearLayoutManager layoutManager;

    /**
     * Written only by the scroll listener attached below Android M; visibleCount and totalCount
     * are never updated here.
     */
    public int firstVisible = 0;//第一个可见元素位置
    public int visibleCount = 0;//可见元素个数
    public int totalCount = 0;//总共元素个数

    @Override
    protected int setLayout() {
        return R.layout.postbar_fragment_post_list;
    }

    @Override
    protected void initDate() {
        mLvList.setCanLoadMore(false);
        mLvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        LineDecoration decoration = new LineDecoration(getContext());
        decoration.setLineDrawable(R.drawable.postbar_shape_post_list_decoration_line);
        mLvList.addItemDecoration(decoration);
        mLvList.setAdapter(getListAdapter());
        mTflController.setLastUpdateTimeRelateObject(this);
        // Read back from the list so the scroll listener can ask for the first visible position.
        layoutManager = (LinearLayoutManager) mLvList.getLayoutManager();
    }

    @Override
    protected void initCustomer() {
    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {
        // 下拉刷新
        mTflController.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }
        });
        // 加载更多
        mLvList.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreList();
            }
        });
        // The first load runs 100 ms after bindEvent through autoRefresh, which shows the refresh
        // header and reaches refreshList through the handler above.
        mTflController.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTflController.autoRefresh();
            }
        }, 100);
        // On Android M and above the scroll-change listener is empty, so firstVisible is tracked
        // only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mLvList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        } else {
            mLvList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            //paused
                            Log.e(">>>>videoTest", "SCROLL_STATE_IDLE");
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            //拖动
                            Log.e(">>>>videoTest", "SCROLL_STATE_TOUCH_SCROLL");
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            //手指快速上下滑动松开时
                            Log.e(">>>>videoTest", "SCROLL_STATE_FLING");
                            break;
                        default:
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only the first visible position is stored; the state callbacks above just
                    // log.
                    int firstIndex = layoutManager.findFirstVisibleItemPosition();
                    if (firstIndex != firstVisible) {
                        firstVisible = firstIndex;
                    }
                }
            });
        }
    }

    /**
     * 回到顶部并刷新
     */
    public void moveTopAndRefresh() {
        // Jumps to the first item, then refreshes after the same 100 ms delay as the first load.
        mLvList.scrollToPosition(0);
        mTflController.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTflController.autoRefresh();
            }
        }, 100);
    }

    /**
     * 刷新列表数据
     */
    protected abstract void refreshList();

    /**
     * 加载更多列表数据
     */
    protected abstract void loadMoreList();

    /**
     * 列表适配器
     */
    protected abstract RecyclerView.Adapter getListAdapter();

    /**
     * 判断是否是新帖子
     */
    public abstract boolean isNewPost(long postId);

    /**
     * 取消刷新
     */
    protected void cancelRefresh() {
        // Does nothing when the frame is unbound or no refresh is running, so subclasses can call
        // it after every request.
        if (mTflController != null && mTflController.isRefreshing()) {
            mTflController.refreshComplete();
        }
    }

    /**
     * 帖子跳转界面
     */
    protected void toPostActivity(PostModel bean) {
        Intent intent = new Intent(getActivity(), PostActivity.class);
        // Channel 0 opens the post with the flag false and any other channel with true; the
        // activity id is passed either way.
        if (bean.getChannel() == 0) {
            intent.putExtras(PostActivity.getBundle(bean.getRefActivityId(), false));
        } else {
            intent.putExtras(PostActivity.getBundle(bean.getRefActivityId(), true));
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request code reloads; a cancel or any other code leaves the list
        // as it is.
        if (requestCode == REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    //帖子页面返回成功时刷新列表
                    refreshList();
                    break;
                default:
            }
        }
    }
}
