/*
 * Shows post search results for one style, which is fixed when the fragment is created, and a
 * keyword given later through toSearch. A search starts a pull-to-refresh whose handler asks
 * SearchPostPresenter for results. The presenter answers through searchSuccess or searchFail,
 * which end the refresh and replace the list. Scrolling to the end asks for the next page, using
 * the last item's creation time as the cursor, and loadMoreSuccess appends it. Tapping a post
 * opens PostActivity for a result.
 */
package com.norrotor.postbar.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.adapter.recycle.LineDecoration;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;
import com.norrotor.postbar.activity.postcontent.PostActivity;
import com.norrotor.postbar.adapter.PostListAdapter;
import com.norrotor.postbar.standard.c.SearchPostContract;
import com.norrotor.postbar.standard.m.SearchPostModel;
import com.norrotor.postbar.standard.p.SearchPostPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class PostSearchListFragment extends BaseAppFragment implements SearchPostContract.View {

    @BindView(R2.id.tfl_controller)
    PtrClassicFrameLayout mTflController;
    @BindView(R2.id.postbar_lv_list)
    LoadMoreRecycleView mLvList;

    private PostListAdapter mAdapter;

    private SearchPostPresenter mPresenter;
    /**
     * Argument key written by newInstance and read back in initDate.
     */
    private static final String STYLE = "STYLE";
    /**
     * Request code for PostActivity launches; onActivityResult only reacts to results carrying it.
     */
    private static final int POST_SEARCH_LIST_FRAGMENT_REQUEST_CODE = 1100;
    /**
     * Stays null until toSearch runs, so a pull before any search hits the blank-keyword branch in
     * the refresh handler.
     */
    private String keyWord;
    private String style;

    /**
     * Create the fragment through this method: initDate reads the style from getArguments(), which
     * is only set here.
     */
    public static PostSearchListFragment newInstance(String style) {
        PostSearchListFragment fragment = new PostSearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(STYLE, style);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.postbar_fragment_post_list;
    }

    @Override
    protected void destoryPre() {
        // mPresenter is assigned only in initDate, so the guard covers teardown before that step
        // ran.
        if (mPresenter != null) mPresenter.onDestory();
    }

    @Override
    protected void initDate() {
        style = getArguments().getString(STYLE);
        mPresenter = new SearchPostPresenter();
        // Links this view and a new model to the presenter; the four view callbacks below are how
        // its results come back.
        mPresenter.setVM(this, new SearchPostModel());
        mAdapter = new PostListAdapter(getActivity(), false);
        LineDecoration lineDecoration = new LineDecoration(getContext());
        lineDecoration.setLineDrawable(R.drawable.postbar_shape_post_list_decoration_line);
        mLvList.addItemDecoration(lineDecoration);
        mLvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLvList.setAdapter(mAdapter);
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {
        mTflController.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A null or whitespace-only keyword sends no request, so the refresh is ended here
                // or the header would keep spinning.
                if (keyWord != null && !keyWord.trim().isEmpty()) {
                    mPresenter.searchPost(style, keyWord);
                } else {
                    ToastUtil.makeText("请输入搜索内容");
                    frame.refreshComplete();
                }
            }
        });
        mLvList.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When the adapter reports -1 no request is made; otherwise that value is the
                // cursor for the next page.
                if (mAdapter.getLastItemCreateTime() != -1)
                    mPresenter.loadMorePost(style,keyWord,mAdapter.getLastItemCreateTime());
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                PostModel bean = mAdapter.getItemBean(position);
                Intent intent = new Intent(getActivity(), PostActivity.class);
                // A channel value of 1 becomes true for getBundle's second argument; any other
                // value gives false.
                intent.putExtras(PostActivity.getBundle(bean.getRefActivityId(), (bean.getChannel() == 1 ? true : false)));
                startActivityForResult(intent, POST_SEARCH_LIST_FRAGMENT_REQUEST_CODE);
                // The read count shown in the list is raised locally, without reloading the list.
                mAdapter.updateReadNum(position);
            }
        });
    }

    @Override
    public void loadMoreSuccess(List<PostModel> data) {
        // An empty page only shows a "no more data" toast and leaves the load-more flag as it was.
        if(data.size() == 0){
            ToastUtil.makeText("没有更多数据了");
        }else {
            // A full page of 10 keeps load-more on; for example 7 results turn it off, because a
            // short page means the list has ended.
            if(mLvList != null)mLvList.setCanLoadMore(data.size() == 10);
            mAdapter.addItems(data);
        }
    }

    @Override
    public void loadMoreFail(String msg) {
        // Turns load-more back on so the user can scroll to the end again and retry.
        if(mLvList != null)mLvList.setCanLoadMore(true);
        ToastUtil.makeText(msg);
    }

    @Override
    public void searchSuccess(List<PostModel> data) {
        if(mTflController != null){
            mTflController.refreshComplete();
            // A new search starts a new result set, so paging is enabled again before the list is
            // replaced.
            mLvList.setCanLoadMore(true);
        }
        mAdapter.update( data);
    }

    @Override
    public void searchFail(String msg) {
        if(mTflController != null){
            mTflController.refreshComplete();
        }
        // The error toast is only shown while the fragment is visible.
        if (!isHidden()) {
            ToastUtil.makeText(msg);
        }
    }
    /**
     * The keyword is stored before autoRefresh, because autoRefresh runs the refresh handler,
     * which reads it; the views must already be bound.
     */
    public void toSearch(String keyWord){
        this.keyWord = keyWord;
        mTflController.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case POST_SEARCH_LIST_FRAGMENT_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // RESULT_OK only ends a refresh that may still be running; the list is not
                        // reloaded.
                        if (mTflController != null) mTflController.refreshComplete();
                        break;
                }
                break;
        }
    }
}
