/*
 * Shows one category's article list with pull-to-refresh and paging. The class id comes from the
 * arguments, and the first request is deferred until the fragment is both visible and has its
 * view, after which load-more and refresh issue further requests. Each accepted reply is appended
 * to mData, the same list the adapter was built with, and the createdAt of its last item becomes
 * the lastNewsTime cursor for the next request. A class id of -1 never sends a request.
 */
package com.norrotor.postbar.activity.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreListView;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.DiscoveryNewListBean;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;
import com.norrotor.postbar.activity.postcontent.PostActivity;
import com.norrotor.postbar.adapter.NewsAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文章列表
 */


public class DiscoveryNewsFragment extends BaseAppFragment {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String BUNDLE_CLASS_ID = "bundle_class_id";
    @BindView(R2.id.tfl_controller)
    PtrClassicFrameLayout mTflController;
    @BindView(R2.id.lv_content)
    LoadMoreListView mLvContent;
    @BindView(R2.id.pb_load)
    ProgressBar mPbLoad;
    private NewsAdapter mAdapter;
    /**
     * Shared with mAdapter; it is changed in place and followed by notifyDataSetChanged rather
     * than replaced.
     */
    private List<DiscoveryNewListBean> mData;
    /**
     * -1 means no category, and getNewsListFromWeb does nothing for it.
     */
    private int mClassId = -1;
    /**
     * Paging cursor sent as lastNewsTime; 0 is sent on the first load and after a refresh.
     */
    private long mLastUpdateTime = 0;
    /**
     * Becomes true in onViewCreated, so a visibility hint that arrives before the view exists
     * starts no request.
     */
    private boolean mIsInit = false;
    /**
     * Set once the first visible load has started and not reset here, so returning to the tab does
     * not reload; refresh and load-more still do.
     */
    private boolean mIsLoad = false;

    public static DiscoveryNewsFragment newInstance(int classId) {
        DiscoveryNewsFragment fragment = new DiscoveryNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_CLASS_ID, classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument leaves the class id at -1, which disables loading.
            mClassId = bundle.getInt(BUNDLE_CLASS_ID, -1);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels in-flight requests tagged with this fragment so their callbacks do not touch
        // released views.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsInit = true;
    }

    @Override
    protected int setLayout() {
        return R.layout.postbar_fragment_discovery_news;
    }

    @Override
    protected void destoryPre() {
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void initDate() {
        mData = new ArrayList<>();
        // Load-more starts disabled and is only turned on once a reply carries at least 10 items.
        mLvContent.setCanLoadMore(false);
        mLvContent.hasMoreData(false);
        mAdapter = new NewsAdapter(mData);
        mLvContent.setAdapter(mAdapter);
        mLvContent.initListener();
    }

    @Override
    protected void getDate() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first request waits for both visibility and a created view, and runs only once.
        if (isVisibleToUser && mIsInit && !mIsLoad) {
            getNewsListFromWeb(mClassId, mLastUpdateTime);
            mIsLoad = true;
        }
    }

    @Override
    protected void initCustomer() {
    }

    @Override
    protected void initBroadCast() {
    }

    @Override
    protected void bindEvent() {
        mLvContent.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues from the createdAt of the last item appended so far.
                getNewsListFromWeb(mClassId, mLastUpdateTime);
            }
        });
        // Lets the pull-to-refresh header keep its last-update time keyed to this fragment.
        mTflController.setLastUpdateTimeRelateObject(this);
        mTflController.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts from the newest page and drops the held items. The list is
                // redrawn at once and again when the reply is appended.
                mLastUpdateTime = 0;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getNewsListFromWeb(mClassId, mLastUpdateTime);
            }
        });
        mLvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mData directly, and the article id is passed to
                // PostActivity.getNews to build the intent.
                DiscoveryNewListBean bean = mData.get(position);
                startActivity(PostActivity.getNews(getActivity(), bean.getId()));
            }
        });
    }

    /**
     * 从网络上获取文章列表
     */
    private void getNewsListFromWeb(int classId, long lastTime) {
        if (classId != -1) {
            OkHttpUtils.get()
                    .url(HttpInterface.YueServer.GET_NEWS_LIST)
                    .addParams("classId", "" + classId)
                    .addParams("lastNewsTime", "" + lastTime)
                    .tag(this)
                    .build()
                    .execute(new Callback<BaseObjectBean<List<DiscoveryNewListBean>>>() {
                        @Override
                        public BaseObjectBean<List<DiscoveryNewListBean>> parseNetworkResponse(Response response, int id) throws Exception {
                            String baseString = response.body().string();
                            BaseObjectBean<List<DiscoveryNewListBean>> bean = JSONObject.parseObject(baseString, new TypeReference<BaseObjectBean<List<DiscoveryNewListBean>>>() {
                            }.getType());
                            // Any status other than 10001 becomes an exception with the server
                            // message, so it reaches onError instead of onResponse.
                            if (bean.getStatus() != 10001) {
                                throw new NullPointerException(StringUtil.removeEmpty(bean.getMsg()));
                            }
                            return bean;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure the refresh header and progress bar are stopped and the
                            // held items stay as they were.
                            ToastUtil.makeText(e.getMessage());
                            mTflController.refreshComplete();
                            mPbLoad.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(BaseObjectBean<List<DiscoveryNewListBean>> response, int id) {
                            mPbLoad.setVisibility(View.GONE);
                            if (mTflController != null) {
                                mTflController.refreshComplete();
                            }
                            List<DiscoveryNewListBean> tempData = response.getData();
                            // A reply is appended only if it is non-empty and its last id differs
                            // from the last held id; for example, if the list already ends with
                            // item X and the reply also ends with X, the reply is ignored as a
                            // repeated page.
                            if (tempData != null && tempData.size() != 0 && (mData.size() == 0 || !mData.get(mData.size() - 1).getId().equals(tempData.get(tempData.size() - 1).getId()))) {

                                // 10 is the threshold for more pages: a reply of 7 items turns
                                // load-more off, while a reply of 10 or more leaves it on.
                                if (tempData.size() < 10) {
                                    mLvContent.setCanLoadMore(false);
                                    mLvContent.hasMoreData(false);
                                } else {
                                    mLvContent.setCanLoadMore(true);
                                    mLvContent.hasMoreData(true);
                                }
                                // The cursor must be updated before the next load-more, which
                                // sends it as lastNewsTime.
                                mLastUpdateTime = tempData.get(tempData.size() - 1).getCreatedAt();
                                mData.addAll(tempData);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }
}
