package com.norrotor.postbar.activity.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.PostBarDetailBean;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.adapter.PostListAdapter;
import com.norrotor.postbar.standard.c.PostBarDetailContract;
import com.norrotor.postbar.standard.m.PostBarDetailModel;
import com.norrotor.postbar.standard.p.PostBarDetailImpl;

public class PostListFragment extends PostListBaseFragment implements PostBarDetailContract.View {


    /**
     * 定义数据变量及缓存变量
     */
    private PostListAdapter mAdapter;
    private PostBarDetailImpl mImpl;
    private String barId;
    private static final String BUNDLE_KEY_POST_BAR_ID = "bundle_key_post_bar_id";


    /**
     * Factory for one bar's list. The bar id goes into the arguments bundle so that it is restored
     * when Android recreates the fragment.
     */
    public static PostListFragment newInstance(String barId) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_POST_BAR_ID, barId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void destoryPre() {
        // mImpl is only created in getDate, so teardown must tolerate it being null.
        if (null != mImpl) {
            mImpl.onDestory();
        }
    }

    @Override
    protected void getDate() {
        // Relies on the arguments set by newInstance.
        barId = getArguments().getString(BUNDLE_KEY_POST_BAR_ID);
        mImpl = new PostBarDetailImpl();
        mImpl.setVM(this, new PostBarDetailModel());
    }

    @Override
    protected RecyclerView.Adapter getListAdapter() {
        mAdapter = new PostListAdapter(getActivity(), false);
        return mAdapter;
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                PostModel bean = mAdapter.getItemBean(position);
                toPostActivity(bean);
                mAdapter.updateReadNum(position);
            }
        });
        mLvList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    XLog.e(">>>>childe_size:" + recyclerView.getChildCount());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected void refreshList() {
        mImpl.refreshDataInfo(barId,"0");
    }

    @Override
    protected void loadMoreList() {
        // Paging uses the createdAt of the last loaded post as the cursor. For example, if the
        // last item has createdAt 1500, the request sends "1500". The "0" matches the value used
        // by refresh.
        mImpl.loadDataInfo(barId, "0", String.valueOf(mAdapter.getItemBean(mAdapter.getItemCount() - 1).getCreatedAt()));
    }



    @Override
    public boolean isNewPost(long newPostTime) {
        // True only when the list has items and its first item, taken as the newest, is older than
        // newPostTime. A null or empty adapter gives false, so no hint is shown before the first
        // load.
        return (null != mAdapter && mAdapter.getDataSize() > 0
            && mAdapter.getItemBean(0).getCreatedAt() < newPostTime);
    }

    /**
     * 刷新返回值
     * @param bean 结果
     */
    @Override
    public void refreshSuccess(PostBarDetailBean bean) {
        cancelRefresh();
        // A full page of 10 posts keeps load-more on. For example, 7 posts means the end was
        // reached, so load-more is switched off.
        mLvList.setCanLoadMore(bean.getPosts().size() == 10);
        mAdapter.update(bean.getPosts());
    }

    @Override
    public void refreshFail(String msg) {
        cancelRefresh();
        // Hidden tabs stay silent, so a failed background load does not pop a toast over another
        // page.
        if (!isHidden()) {
            ToastUtil.makeText(msg);

        }
    }

    @Override
    public void loadSuccess(PostBarDetailBean bean) {
        // Load-more appends to the list, while refreshSuccess replaces it.
        mLvList.setCanLoadMore(bean.getPosts().size() == 10);
        mAdapter.addItems(bean.getPosts());
    }

    @Override
    public void loadFail(String msg) {
        if (!isHidden()) {
            ToastUtil.makeText(msg);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        XLog.e(">>>>hide_change" + barId + "->" + hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
        // PostMainFragment.stopFragment also calls this onStop directly when a page is swiped
        // away.
        mAdapter.onStop();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
