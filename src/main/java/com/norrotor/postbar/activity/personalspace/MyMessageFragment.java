/*
 * Shows a pull-to-refresh list of CommentModel messages that pages 10 at a time through
 * MyMessageImpl, which is wired to a MyMessageModel and answers through loadDataSucceed or
 * loadDataFailed. A pull, the automatic refresh scheduled in bindEvent, or a RESULT_OK return from
 * PostActivity resets currentPage to 0 and sets isRefresh, so the answer replaces the list.
 * Reaching the list end moves currentPage forward and appends. Each item can also open the
 * author's profile, the reply editor or the related post, and the shared state currentPage and
 * isRefresh ties requests to the way results are applied.
 */
package com.norrotor.postbar.activity.personalspace;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.norrotor.postbar.R;
import com.norrotor.postbar.activity.postcontent.PostActivity;
import com.norrotor.postbar.activity.postcontent.PostReplyActivity;
import com.norrotor.postbar.adapter.MyMessageListAdapter;
import com.norrotor.postbar.standard.c.MyMessageContract;
import com.norrotor.postbar.standard.m.MyMessageModel;
import com.norrotor.postbar.standard.p.MyMessageImpl;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 我的私信
 */

public class MyMessageFragment extends BaseAppFragment implements MyMessageContract.View {

    /**
     * Zero-based page index, sent as a string to getDataInfo. Load-more moves it forward and
     * loadDataFailed moves it back.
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
    private MyMessageImpl mImpl;
    private MyMessageListAdapter mAdapter;
    /**
     * Request code for PostActivity; a RESULT_OK return under it reloads from page 0.
     */
    private static final int CODE_REFRESH = 5;

    public MyMessageFragment() {
    }

    @Override
    protected int setLayout() {
        return R.layout.postbar_fragment_my_post;
    }

    @Override
    protected void destoryPre() {
        if (mImpl != null) {
            // The null check covers a fragment torn down before initDate created the presenter.
            mImpl.onDestory();
        }
    }


    @Override
    protected void initDate() {
        mLvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLvContent.setHasFixedSize(true);
        mAdapter = new MyMessageListAdapter(getActivity());
        mLvContent.setAdapter(mAdapter);
        //初始化控制器
        mImpl = new MyMessageImpl();
        // Links the presenter to this view and to a new model; every getDataInfo call below
        // depends on this.
        mImpl.setVM(this, new MyMessageModel());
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
        // Every pull resets to page 0 and flags a refresh, so the answer replaces the whole list.
        mTflController.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                currentPage = 0;
                mImpl.getDataInfo(String.valueOf(currentPage));
            }
        });
        // Opens the refresh header from code 100 ms after the handler is set, which runs
        // onRefreshBegin and loads the first page without a user pull.
        mTflController.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                mTflController.autoRefresh();
            }
        }, 100);

        mLvContent.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fetches more only when the list holds a non-zero multiple of 10 items. For
                // example, 20 items request page 2, while 17 items or an empty list turn load-more
                // off.
                if (!(mAdapter.getData().size() == 0) && (mAdapter.getData().size() % 10 == 0)) {
                    isRefresh = false;
                    currentPage++;
                    mImpl.getDataInfo(String.valueOf(currentPage));
                } else {
                    mLvContent.setCanLoadMore(false);
                }
            }
        });

        mAdapter.setOnClickListener(new MyMessageListAdapter.OnClickListener() {
            @Override
            public void onHeadClickListener(String targetId, boolean canAttention) {
                // canAttention decides whether the sender's profile may be opened; otherwise only
                // a toast is shown.
                if (canAttention) {
                    RouterService.goToPersonalDataActivity(getActivity(), targetId);
                } else {
                    ToastUtil.makeText("当前用户未实名发帖，无法查看个人资料");
                }
            }

            @Override
            public void onReplyBtnClickListener(CommentModel bean) {
                // Builds the reply editor's extras from the tapped message: channel 1 uses
                // getXiaoDaoBundle and any other channel uses getNormalBundle.
                Intent i = new Intent(getActivity(), PostReplyActivity.class);
                if (bean.getInfo().getChannel() == 1) {
                    // With no parentId, the message's own commentId is passed as the reply target;
                    // otherwise parentId is passed.
                    if (StringUtil.isEmpty(bean.getParentId())) {
                        i.putExtras(PostReplyActivity.getXiaoDaoBundle(false, bean.getInfo().getRefActivityId(), "", bean.getCommentId()));
                    } else {
                        i.putExtras(PostReplyActivity.getXiaoDaoBundle(false, bean.getInfo().getRefActivityId(), "", bean.getParentId()));
                    }
                } else {
                    if (StringUtil.isEmpty(bean.getParentId())) {
                        i.putExtras(PostReplyActivity.getNormalBundle(false, bean.getInfo().getRefActivityId(), "", "", bean.getCommentId()));
                    } else {
                        // Only this case passes the message author's userId and userName; the
                        // other getNormalBundle call passes empty strings for both.
                        i.putExtras(PostReplyActivity.getNormalBundle(false, bean.getInfo().getRefActivityId(), bean.getUserId(), bean.getUserName(), bean.getParentId()));
                    }
                }
                // Started without a request code, so finishing a reply does not trigger the reload
                // in onActivityResult.
                startActivity(i);
            }

            @Override
            public void onBottomClickListener(String refActivityId, int channel) {
                // Channels 0 and 1 differ only in the flag given to getBundle; any other channel
                // value takes the news bundle.
                Intent intent = new Intent(getActivity(), PostActivity.class);
                if (channel == 0) {//渠道 (0自定义的发贴，1商城活动发贴，2外部新闻跳贴)
                    intent.putExtras(PostActivity.getBundle(refActivityId, false));
                } else if (channel == 1) {
                    intent.putExtras(PostActivity.getBundle(refActivityId, true));
                } else {
                    intent.putExtras(PostActivity.getNews(getActivity(), refActivityId));
                }
                // Opened for a result so that a RESULT_OK return reloads the list in
                // onActivityResult.
                startActivityForResult(intent, CODE_REFRESH);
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
                    // Called directly rather than through the refresh header; isRefresh makes the
                    // answer replace the list.
                    mImpl.getDataInfo(String.valueOf(currentPage));
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void loadDataSucceed(List<CommentModel> bean) {
        mTflController.refreshComplete();
        // Turns load-more back on, since onLoadMore may have switched it off; the size test there
        // decides again whether a further page is fetched.
        mLvContent.setCanLoadMore(true);
        if (isRefresh) {
            mAdapter.update(bean);
        } else {
            mAdapter.addItems(bean);
        }
    }

    @Override
    public void loadDataFailed(String msg) {
        // Steps the page back so the next load-more asks for the same page again; after a failed
        // refresh the page follows the items still shown.
        if (isRefresh) {
            // Worked example: 30 messages shown gives 30/10-1 = 2, so the next load-more asks for
            // page 3.
            currentPage = mAdapter.getData().size() / 10 - 1;
        } else {
            currentPage--;
        }
        mTflController.refreshComplete();
        mLvContent.setCanLoadMore(true);
        // The server's or presenter's message is shown as a toast after the header is closed.
        ToastUtil.makeText(msg);
    }
}
