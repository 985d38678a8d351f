/*
 * Shows a paged list of posts for a target id. Data comes from the MyPostImpl presenter with a
 * MyPostModel, and results return through loadDataSucceed and loadDataFailed. isRefresh and
 * currentPage are shared between requests and their results: a refresh asks for page 0 and
 * replaces the list, while load-more asks for the next page and appends. A post opened for a
 * result that comes back with RESULT_OK triggers a reload from page 0, and an automatic refresh
 * 100 ms after bindEvent performs the first load.
 */
package com.norrotor.postbar.activity.personaldata;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.ToastUtil;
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
 * 我的消息
 */
public class LatestNewsActivity extends BaseAppCompatActivity implements MyPostContract.View {

    private static final String INTENT_TARGET_ID = "intent_target_id";
    /**
     * Request code used when opening a post; onActivityResult matches it to decide whether to
     * reload.
     */
    private static final int CODE_REFRESH = 5;

    @BindView(R.id.tfl_controller)
    PtrClassicFrameLayout mTflController;
    @BindView(R.id.lv_content)
    LoadMoreRecycleView mLvContent;

    private PostListAdapter mAdapter;
    private MyPostImpl mImpl;

    /**
     * Sent unchanged as the anonymity argument of every request.
     */
    private String isAnonymity = "0";
    /**
     * Zero-based page index; each result handler relies on it matching the posts shown.
     */
    private int currentPage = 0;
    /**
     * Set before every request so loadDataSucceed knows whether to replace the list or append to
     * it.
     */
    private boolean isRefresh;
    private String targetId;

    public static Intent getLatestNewsIntent(Context context, String targetId) {
        Intent i = new Intent(context, LatestNewsActivity.class);
        i.putExtra(INTENT_TARGET_ID, targetId);
        return i;
    }

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_latest_news;
    }

    @Override
    protected void destoryPre() {
        // mImpl is null if getDate never ran, so the check avoids a crash on early teardown.
        if (mImpl != null)
            mImpl.onDestory();
    }

    @Override
    protected void initDate() {
        if (getIntent() != null)
            targetId = getIntent().getStringExtra(INTENT_TARGET_ID);
        mLvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLvContent.setHasFixedSize(true);
        mAdapter = new PostListAdapter(getActivity(), true);
        mLvContent.setAdapter(mAdapter);
    }

    @Override
    protected void getDate() {
        // The refresh, load-more and result handlers all call mImpl, so it must exist before the
        // first of them fires.
        mImpl = new MyPostImpl();
        mImpl.setVM(this, new MyPostModel());
    }

    @Override
    protected void initCustomFunction() {
    }

    @Override
    protected void bindEvent() {
        mTflController.setLastUpdateTimeRelateObject(this);
        mTflController.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                currentPage = 0;
                mImpl.getDataInfo(targetId,isAnonymity, String.valueOf(currentPage));
            }
        });
        // Posting the auto-refresh triggers onRefreshBegin, which performs the first load of page
        // 0.
        mTflController.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTflController.autoRefresh();
            }
        }, 100);

        mLvContent.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages hold 10 posts, so a count of zero, or one that is not a multiple of 10,
                // means the last page was short. For example, 23 posts stops load-more, while 20
                // posts sends page 2 after pages 0 and 1.
                if (mAdapter.getDataSize() == 0 || mAdapter.getDataSize() % 10 != 0) {
                    mLvContent.setCanLoadMore(false);
                    return;
                }
                isRefresh = false;
                currentPage++;
                mImpl.getDataInfo(targetId,isAnonymity, String.valueOf(currentPage));
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                PostModel bean = mAdapter.getItemBean(position);
                Intent intent = new Intent(LatestNewsActivity.this.getActivity(), PostActivity.class);
                // Channel 0 opens the post with the false flag; any other channel uses true.
                if(bean.getChannel()==0)
                    intent.putExtras(PostActivity.getBundle(bean.getRefActivityId(),false));
                else
                    intent.putExtras(PostActivity.getBundle(bean.getRefActivityId(),true));
                // Opened for a result so that a RESULT_OK return reloads the list through
                // onActivityResult.
                startActivityForResult(intent, CODE_REFRESH);
                mAdapter.updateReadNum(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK together with CODE_REFRESH reloads; it restarts at page 0 and replaces
        // the list.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case CODE_REFRESH:
                        isRefresh = true;
                        currentPage = 0;
                        mImpl.getDataInfo(targetId,isAnonymity, String.valueOf(currentPage));
                        break;
                }
                break;
        }
    }

    @Override
    public void loadDataSucceed(List<PostModel> bean) {
        mTflController.refreshComplete();
        // Load-more is turned back on after every result; the modulo check in onLoadMore turns it
        // off again when the list has ended.
        mLvContent.setCanLoadMore(true);
        if (isRefresh) {
            mAdapter.update(bean);
        } else {
            mAdapter.addItems(bean);
        }
    }

    /**
     * For a failed refresh with 30 posts shown, currentPage becomes 2, so the next load-more asks
     * for page 3. With no posts shown it becomes -1, but onLoadMore then stops at its zero-size
     * check.
     */
    @Override
    public void loadDataFailed(String msg) {
        // A failed load-more steps back the page counter so the next load-more asks for the same page again;
        // after a failed refresh the page follows the posts still shown.
        if (isRefresh)
            currentPage = mAdapter.getDataSize() / 10 - 1;
        else
            currentPage--;
        mTflController.refreshComplete();
        mLvContent.setCanLoadMore(true);
        // The message supplied by the presenter is shown to the user as a toast.
        ToastUtil.makeText(msg);
    }
}
