package com.norrotor.postbar.activity.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.adapter.PostListAdapter;
import com.norrotor.postbar.bean.PostRecommendBean;
import com.norrotor.postbar.standard.m.RecommendModel;

public class PostRecommendListFragment extends PostListBaseFragment {

    private PostListAdapter mAdapter;

    private RecommendModel recommendModel;

    public static PostRecommendListFragment newInstance() {
        PostRecommendListFragment fragment = new PostRecommendListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        super.initDate();
        recommendModel = new RecommendModel();
    }

    @Override
    protected RecyclerView.Adapter getListAdapter() {
        mAdapter = new PostListAdapter(getActivity(), false);
        return mAdapter;
    }

    @Override
    protected void getDate() {
        // Clicks whose position yields no item bean are ignored; otherwise the post opens and its
        // read count updates.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                PostModel bean = mAdapter.getItemBean(position);
                if (null != bean) {
                    toPostActivity(bean);
                    mAdapter.updateReadNum(position);
                }
            }
        });
    }

    @Override
    protected void refreshList() {
        // Refresh replaces the list with recommendations and sets the quotation list from
        // infoPrice. Both the success and error paths stop the refresh indicator.
        recommendModel.getRecommendData(new BaseCallBack<PostRecommendBean>() {
            @Override
            public void callBack(PostRecommendBean data) {
                cancelRefresh();
                mAdapter.update(data.getRecommend());
                mAdapter.setQuotationBeanList(data.getInfoPrice());
            }

            @Override
            public void onError(String errorMsg) {
                cancelRefresh();
                ToastUtil.makeText(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {

            }
        });
    }

    /**
     * Load-more does nothing, so the list holds only what refresh returned.
     */
    @Override
    protected void loadMoreList() {

    }

    @Override
    public boolean isNewPost(long newPostTime) {
        // Always false, so the new-post hint never points at this tab.
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdapter.onStop();
    }
}
