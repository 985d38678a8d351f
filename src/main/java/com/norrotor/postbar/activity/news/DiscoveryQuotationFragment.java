/*
 * Shows a list of quotation items fetched from the server in a pull-to-refresh list with
 * load-more. initDate builds the adapter over mData, the list that every later step edits in
 * place. bindEvent wires refresh, load-more and item clicks, and getDate starts the first fetch,
 * all through getNewsListFromWeb. Each request is tagged with the fragment so destoryPre can
 * cancel it. A status other than 10001 is turned into an exception during parsing, so it reaches
 * onError instead of onResponse.
 */
package com.norrotor.postbar.activity.news;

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
import com.dorremex.templib.bean.DiscoveryQuotationBean;
import com.norrotor.postbar.R;
import com.norrotor.postbar.adapter.QuotationAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 行情
 */
public class DiscoveryQuotationFragment extends BaseAppFragment {

    /**
     * Filled by DiscoveryQuotationFragment_ViewBinding from the inflated layout by these ids, and
     * nulled again by its unbind.
     */
    @BindView(R.id.tfl_controller)
    PtrClassicFrameLayout mTflController;
    @BindView(R.id.lv_content)
    LoadMoreListView mLvContent;
    @BindView(R.id.pb_load)
    ProgressBar mPbLoad;

    private QuotationAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so clearing or appending here and then
     * calling notifyDataSetChanged is how the list view is updated; item clicks also index into
     * it.
     */
    private List<DiscoveryQuotationBean> mData;

    public static DiscoveryQuotationFragment newInstance() {
        return new DiscoveryQuotationFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.postbar_fragment_discovery_news;
    }

    @Override
    protected void destoryPre() {
        // Every request in getNewsListFromWeb uses tag(this), so this cancels all of this
        // fragment's pending list requests.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void initDate() {
        mData = new ArrayList<>();
        // Load-more starts off and is only switched on by a response of 10 or more items.
        mLvContent.setCanLoadMore(false);
        mLvContent.hasMoreData(false);
        mAdapter = new QuotationAdapter(mData);
        mLvContent.setAdapter(mAdapter);
        mLvContent.initListener();
    }

    @Override
    protected void getDate() {
        getNewsListFromWeb();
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
                getNewsListFromWeb();
            }
        });

        mTflController.setLastUpdateTimeRelateObject(this);
        mTflController.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Emptying the list first lets the catalog-id check in onResponse accept the fresh
                // batch, because that check always passes when mData is empty.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getNewsListFromWeb();
            }
        });

        mLvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into mData, the list the adapter
                // displays.
                DiscoveryQuotationBean bean = mData.get(position);
                startActivity(DiscoveryQuotationContentActivity.getQuotation(getActivity(), bean));
            }
        });
    }

    /**
     * The request has no page or offset parameter, so refresh and load-more send the same request;
     * onResponse decides whether the returned batch is new.
     */
    private void getNewsListFromWeb() {
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_INFO_LIST)
                .tag(this)
                .build()
                .execute(new Callback<BaseObjectBean<List<DiscoveryQuotationBean>>>() {
                    @Override
                    public BaseObjectBean<List<DiscoveryQuotationBean>> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<List<DiscoveryQuotationBean>> o = JSONObject.parseObject(response
                                        .body().string(),
                                new TypeReference<BaseObjectBean<List<DiscoveryQuotationBean>>>() {
                                }.getType());
                        // Any status but 10001 becomes an exception whose message is the server
                        // msg after removeEmpty, and onError shows it as a toast.
                        if (o.getStatus() != 10001)
                            throw new NullPointerException(StringUtil.removeEmpty(o.getMsg()));
                        return o;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error path also ends the refresh animation and hides the progress
                        // bar, so the screen does not stay in a loading state.
                        ToastUtil.makeText(e.getMessage());
                        mTflController.refreshComplete();
                        mPbLoad.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(BaseObjectBean<List<DiscoveryQuotationBean>> response, int id) {
                        mPbLoad.setVisibility(View.GONE);
                        mTflController.refreshComplete();
                        List<DiscoveryQuotationBean> data = response.getData();
                        // A null or empty batch returns early, leaving the list and the load-more
                        // flags as they were.
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        // A batch is appended only when its last catalog id differs from that of
                        // the last item held. For example, if mData ends with id A and load-more
                        // returns a batch that also ends with A, the batch is dropped. An empty
                        // mData always accepts.
                        if (mData.size() == 0 || !mData.get(mData.size() - 1).getCatalogId().equals
                                (data.get(data.size() - 1).getCatalogId())) {
                            // Fewer than 10 items is taken as the last page: a batch of 7 turns
                            // load-more off, while a batch of 10 keeps it on.
                            if(data.size()<10){
                                mLvContent.setCanLoadMore(false);
                                mLvContent.hasMoreData(false);
                            }else{
                                mLvContent.setCanLoadMore(true);
                                mLvContent.hasMoreData(true);
                            }
                            mData.addAll(data);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
