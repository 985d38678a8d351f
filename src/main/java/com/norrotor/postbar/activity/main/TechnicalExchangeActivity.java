/*
 * Shows the technical exchange post list under a titled toolbar. It can be opened by the route
 * name "TechnicalExchangeActivity". PostBarDetailImpl loads the posts. A refresh, either started
 * automatically after binding or by pulling down, replaces the list through refreshSuccess.
 * Scrolling to the end asks for more posts older than the last item, and loadSuccess appends them.
 * Coming back from a post with RESULT_OK reloads the list.
 */
package com.norrotor.postbar.activity.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.templib.bean.PostBarDetailBean;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;
import com.norrotor.postbar.activity.postcontent.PostActivity;
import com.norrotor.postbar.adapter.PostListAdapter;
import com.norrotor.postbar.standard.c.PostBarDetailContract;
import com.norrotor.postbar.standard.m.PostBarDetailModel;
import com.norrotor.postbar.standard.p.PostBarDetailImpl;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

@Route(value = "TechnicalExchangeActivity")
public class TechnicalExchangeActivity extends BaseAppCompatActivity implements PostBarDetailContract.View {
    /**
     * Request code used when opening a post; onActivityResult reloads only when it comes back with
     * RESULT_OK.
     */
    private static final int CODE_REFRESH = 5;
    @BindView(R2.id.tool_bar)
    CustomToolBar mToolBar;
    @BindView(R2.id.lv_content)
    LoadMoreRecycleView mLvContent;
    @BindView(R2.id.tfl_controller)
    PtrClassicFrameLayout mTflController;

    private PostListAdapter mAdapter;
    /**
     * Created in getDate; the refresh, load-more and activity-result paths all call it.
     */
    private PostBarDetailImpl mImpl;

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_latest_news;
    }

    @Override
    protected void destoryPre() {
        if (mImpl != null) mImpl.onDestory();
    }

    @Override
    protected void initDate() {
        mToolBar.setNavTitle("技术交流");
        mLvContent.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that changes to its items do not change its own size.
        mLvContent.setHasFixedSize(true);
        mAdapter = new PostListAdapter(getActivity(),true);
        mLvContent.setAdapter(mAdapter);
    }

    @Override
    protected void getDate() {
        mImpl = new PostBarDetailImpl();
        mImpl.setVM(this, new PostBarDetailModel());
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                //跳转到普通消息界面
                //读取数量加1
                PostModel bean = mAdapter.getItemBean(position);
                Intent intent = new Intent(getActivity(), PostActivity.class);
                // Unlike the search fragment, the channel flag is always false here.
                intent.putExtras(PostActivity.getBundle(bean.getRefActivityId(),false));
                startActivityForResult(intent, CODE_REFRESH);
                mAdapter.updateReadNum(position);
            }
        });
        //下拉刷新
        mTflController.setLastUpdateTimeRelateObject(this);
        mTflController.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新数据逻辑处理
                mImpl.refreshDataInfo("", "3");
            }
        });
        // Starts the first load automatically 100 ms later, through the same handler as a manual
        // pull.
        mTflController.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTflController.autoRefresh();
            }
        }, 100);
        //加载更多
        mLvContent.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The cursor is the createdAt of the current last item, as a string, so the
                // adapter must hold at least one post.
                mImpl.loadDataInfo("", "3", String.valueOf(mAdapter.getItemBean(mAdapter.getItemCount() - 1).getCreatedAt()));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked first and then the request code; any result other than
        // RESULT_OK is ignored.
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode) {
                    case CODE_REFRESH:
                        //刷新
                        mImpl.refreshDataInfo("", "3");
                        break;
                }
                break;
        }
    }

    @Override
    public void refreshSuccess(PostBarDetailBean bean) {
        if (mTflController != null) mTflController.refreshComplete();
        // Exactly 10 posts keep load-more enabled; for example 4 posts turn it off as the end of
        // the list.
        mLvContent.setCanLoadMore(bean.getPosts().size() == 10);
        mAdapter.update( bean.getPosts());
    }

    @Override
    public void refreshFail(String msg) {
        if (mTflController != null) mTflController.refreshComplete();
        ToastUtil.makeText(msg);
    }

    @Override
    public void loadSuccess(PostBarDetailBean bean) {
        // Same page-size rule as refreshSuccess, but the posts are appended instead of replacing
        // the list.
        mLvContent.setCanLoadMore(bean.getPosts().size() == 10);
        mAdapter.addItems(bean.getPosts());
    }

    @Override
    public void loadFail(String msg) {
        // A failed load-more only shows a toast; the load-more flag is left as it was.
        ToastUtil.makeText(msg);
    }

}
