/*
 * Lists posts for a user id read from GlobalVar during setup, paging 10 at a time through
 * MyPostImpl and answering through loadDataSucceed and loadDataFailed. When that id is empty,
 * initDate only shows a toast and leaves mImpl and mAdapter null, and both the refresh handler and
 * the item-click setup check for that. bindEvent schedules no automatic refresh, so the first page
 * arrives on a pull, after a RESULT_OK return from PostActivity, or through the public update
 * method, which fills the adapter directly. isRefresh decides whether a result replaces or extends
 * the list.
 */
package com.norrotor.postbar.activity.personalspace;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.R;
import com.norrotor.postbar.activity.postcontent.PostActivity;
import com.norrotor.postbar.adapter.PostListAdapter;
import com.norrotor.postbar.standard.c.MyPostContract;
import com.norrotor.postbar.standard.m.MyPostModel;
import com.norrotor.postbar.standard.p.MyPostImpl;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 我的发贴
 */

public class MyPostFragment extends BaseAppFragment implements MyPostContract.View {

    /**
     * Sent unchanged as the second argument of every getDataInfo call.
     */
    private String isAnonymity = "1";
    /**
     * Zero-based page index, sent as a string to getDataInfo.
     */
    private int currentPage = 0;
    @BindView(R.id.tfl_controller)
    PtrClassicFrameLayout mTflController;
    @BindView(R.id.lv_content)
    LoadMoreRecycleView mLvContent;
    /**
     * True while the pending request is a full reload; loadDataSucceed then replaces the list
     * instead of appending.
     */
    private boolean isRefresh;
    private MyPostImpl mImpl;
    private PostListAdapter mAdapter;
    /**
     * Id of the user whose posts are requested, read once in initDate; when it is empty, no list
     * is set up.
     */
    private String targetId;
    private static final int CODE_REFRESH = 5;

    public MyPostFragment() {
    }

    @Override
    protected int setLayout() {
        return R.layout.postbar_fragment_my_post;
    }

    @Override
    protected void destoryPre() {
        if (mImpl != null) {
            // The null check also covers the case where initDate found no user id and never
            // created a presenter.
            mImpl.onDestory();
        }
    }


    @Override
    protected void initDate() {
        targetId = GlobalVar.getUserInfo().getRefBusinessId();
        if (StringUtil.isEmpty(targetId)) {
            ToastUtil.makeText("当前用户信息有误,请重新登录");
        } else {
            mLvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            mLvContent.setHasFixedSize(true);
            mAdapter = new PostListAdapter(getActivity(), true);
            mLvContent.setAdapter(mAdapter);
            //初始化控制器
            mImpl = new MyPostImpl();
            mImpl.setVM(this, new MyPostModel());
        }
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
        mTflController.setLastUpdateTimeRelateObject(this);
        mTflController.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no presenter, the header is closed at once, so a pull never leaves the
                // spinner running.
                if (mImpl == null) {
                    frame.refreshComplete();
                    return;
                }
                isRefresh = true;
                currentPage = 0;
                mImpl.getDataInfo(targetId, isAnonymity, String.valueOf(currentPage));
            }
        });

        mLvContent.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fetches more only when the list holds a non-zero multiple of 10 posts. For
                // example, 20 posts request page 2, while 14 posts turn load-more off.
                if (!(mAdapter.getDataSize() == 0) && (mAdapter.getDataSize() % 10 == 0)) {
                    isRefresh = false;
                    currentPage++;
                    mImpl.getDataInfo(targetId, isAnonymity, String.valueOf(currentPage));
                } else {
                    mLvContent.setCanLoadMore(false);
                }
            }
        });

        // Skips the item-click wiring when initDate created no adapter.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                //跳到帖子详情界面
                PostModel bean = mAdapter.getItemBean(position);
                Intent intent = new Intent(getActivity(), PostActivity.class);
                // Any non-zero channel value, 2 included, opens with getBundle(..., true).
                if (bean.getChannel() == 0) {//渠道 (0自定义的发贴，1商城活动发贴，2外部新闻跳贴)
                    intent.putExtras(PostActivity.getBundle(bean.getRefActivityId(), false));
                } else {
                    intent.putExtras(PostActivity.getBundle(bean.getRefActivityId(), true));
                }
                // Opened for a result so that a RESULT_OK return reloads the list in
                // onActivityResult.
                startActivityForResult(intent, CODE_REFRESH);
                //更改点击状态
                mAdapter.updateReadNum(position);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_REFRESH:
                    isRefresh = true;
                    currentPage = 0;
                    // Reloads page 0 directly, without the header; isRefresh makes the answer
                    // replace the list.
                    mImpl.getDataInfo(targetId, isAnonymity, String.valueOf(currentPage));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the list contents from outside the request flow and does nothing while no adapter
     * exists. currentPage and isRefresh are left unchanged.
     */
    public void update(List<PostModel> bean) {
        if (mAdapter != null) {
            mAdapter.update(bean);
        }
    }

    @Override
    public void loadDataSucceed(List<PostModel> bean) {
        mTflController.refreshComplete();
        // Turns load-more back on, since onLoadMore may have switched it off.
        mLvContent.setCanLoadMore(true);
        if (isRefresh) {
            mAdapter.update(bean);
        } else {
            mAdapter.addItems(bean);
        }
    }

    @Override
    public void loadDataFailed(String msg) {
        // A failed load-more steps the page back so the next load-more asks for the same page again;
        // after a failed refresh the page follows the posts still shown.
        if (isRefresh) {
            // Worked example: 20 posts shown gives 20/10-1 = 1, so the next load-more asks for
            // page 2.
            currentPage = mAdapter.getDataSize() / 10 - 1;
        } else {
            currentPage--;
        }
        mTflController.refreshComplete();
        mLvContent.setCanLoadMore(true);
        // The message is shown after the header is closed and load-more is enabled again.
        ToastUtil.makeText(msg);
    }
}
