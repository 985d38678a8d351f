/*
 * Shows a company's affairs in a pull-to-refresh list, pages through them by timestamp, and lets
 * the user approve single entries. Pull-down and pull-up gestures reset or keep the paging state,
 * then post a delayed message to MyHandler, which starts getDataFromWeb and stops the matching
 * spinner. analyseMyCompanyAffairs parses the response's data.affairs array, either replaces or
 * extends mListData, and sets up the adapter and its confirm callback. A confirm goes through
 * confirmAffair, which on success marks the item approved and asks the host activity to report a
 * refresh. Requests are tagged with the fragment so onDestroy can cancel them.
 */
package com.dorremex.companymodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.PullAndUpRefreshLayout;
import com.dorremex.companymodule.R;
import com.dorremex.companymodule.apdater.MyCompanyAffairsAdapter;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.MyCompanyAffairBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCompanyManagerFragment extends BaseAppFragment {
    /**
     * Message codes for MyHandler: both trigger the same fetch, and the code only decides which
     * spinner is stopped.
     */
    private static final int DATA_REFRESH = 0;
    private static final int DATA_LOAD = 1;
    private static final int DATA_GET_DELAY = 1000;

    private ListView lv_company_event;
    private PullAndUpRefreshLayout mColleagues;
    private View footerLayout;
    private TextView textMore;
    private ProgressBar progressBar;
    private String mCompanyId;

    /**
     * mListData backs the adapter; mCompanyAffairListTemp holds the latest parsed batch, which on
     * refresh becomes mListData itself.
     */
    private List<MyCompanyAffairBean> mListData, mCompanyAffairListTemp;
    private MyCompanyAffairsAdapter mAdapter;
    /**
     * Paging cursor sent as the timestamp parameter: "0" for the first page and after a refresh,
     * then the updatedAt of the last item received.
     */
    private String updatedAt = "0";
    /**
     * Starts true, so the very first batch goes through the append path into the empty list.
     */
    private boolean isLoadMore = true;
    private MyHandler mHandler;
    private String isChecked;
    private String id_2 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the company id is "", which is still sent as the companyId parameter.
        if (getArguments() != null) {
            mCompanyId = getArguments().getString("companyId");
        } else {
            mCompanyId = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending refresh or load messages so no fetch starts after the fragment is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        OkHttpUtils
                .getInstance()
                .cancelTag(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.company_fragment_my_company_manager;
    }


    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        mCompanyAffairListTemp = new ArrayList<>();
        mListData = new ArrayList<>();
        mHandler = new MyHandler(this);
    }

    @Override
    protected void getDate() {
        initView(getCurrentView());
    }

    @Override
    protected void initCustomer() {
        getDataFromWeb();
    }


    @Override
    protected void initBroadCast() {

    }


    private void initView(View companyManagerView) {
        lv_company_event = (ListView) companyManagerView.findViewById(R.id.lv_company_event);
        //获取下拉刷新控件的实例
        initRefreshLayout(companyManagerView);
    }


    private void initRefreshLayout(View companyManagerView) {
        mColleagues = (PullAndUpRefreshLayout) companyManagerView.findViewById(R.id.pl_colleagues);
        // The footer is inflated once here but only attached to the list when a batch of exactly
        // 30 items arrives.
        footerLayout = this.getActivity().getLayoutInflater().inflate(R.layout.company_listview_footer, null);
        textMore = (TextView) footerLayout.findViewById(R.id.text_more);
        progressBar = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        //设置指定的View为可以滚动的子控件
        mColleagues.setChildView(lv_company_event);
        //设置颜色
        mColleagues.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red, R.color.google_yellow);
        //设置监听
        mColleagues.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts paging over: the next batch replaces the list instead of being
                // appended to it.
                isLoadMore = false;
                updatedAt = "0";
                id_2 = "";
                // Emptied and redrawn at once, so the list is blank during the one-second wait
                // before the fetch.
                mListData.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                //1秒后重新获取数据并停止刷新
                mHandler.sendEmptyMessageDelayed(DATA_REFRESH, DATA_GET_DELAY);
            }
        });

        mColleagues.setOnLoadListener(new PullAndUpRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Keeps the current cursor, so the next fetch sends the last shown item's
                // updatedAt.
                isLoadMore = true;
                textMore.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(DATA_LOAD, DATA_GET_DELAY);
            }
        });

    }

    /**
     * 停止listview的刷新
     */
    public void listViewRefreshStop() {
        mColleagues.setRefreshing(false);
    }

    /**
     * 停止listview上拉加载
     */
    public void listViewLoadMoreStop() {
        mColleagues.setLoading(false);
    }


    @Override
    protected void bindEvent() {
    }

    /**
     * GET with companyId and the current cursor; onError is empty, so a failed request leaves the
     * list unchanged.
     */
    private void getDataFromWeb() {
        OkHttpUtils
                .get()
                .url(HttpInterface.Welvano.GET_CORPORATE_AFFAIRS)
                .addParams("companyId", mCompanyId)
                .addParams("timestamp", updatedAt)
                .tag(this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject jo = new JSONObject(response);
                                // The affairs array under data is turned back into a string for
                                // fastjson to map onto MyCompanyAffairBean; a missing key throws
                                // JSONException, which is printed and the batch dropped.
                                analyseMyCompanyAffairs(jo
                                        .getJSONObject("data")
                                        .getJSONArray("affairs")
                                        .toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Parses one batch and merges it according to isLoadMore. Example: a batch of 30 whose last
     * item has updatedAt 1700 sets the cursor to "1700" and adds the footer if none is present; on
     * load-more it grows the list from 30 to 60 items. An empty batch changes neither the list nor
     * the cursor.
     */
    private void analyseMyCompanyAffairs(String data) {
        mCompanyAffairListTemp = JSONArray
                .parseArray(data, MyCompanyAffairBean.class);
        if (mCompanyAffairListTemp.size() > 0) {
            updatedAt = "" + mCompanyAffairListTemp
                    .get(mCompanyAffairListTemp.size() - 1)
                    .getUpdatedAt();

            if (isLoadMore) {
                mListData.addAll(mCompanyAffairListTemp);
            } else {
                //需要更新数据，所以直接赋值
                mListData = mCompanyAffairListTemp;
            }

            // The footer is added at most once, and only when the batch holds exactly 30 items; a
            // shorter batch never adds it.
            if (lv_company_event != null && lv_company_event.getFooterViewsCount() == 0 && mCompanyAffairListTemp.size() == 30) {
                lv_company_event.addFooterView(footerLayout);
            }
            if (mAdapter != null) {
                //上拉加载时不需创建新适配器，通知刷新即可
                if (isLoadMore) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On refresh mListData is a new list object, so a fresh adapter is built
                    // around it rather than notifying the old one.
                    mAdapter = new MyCompanyAffairsAdapter(getActivity(), mListData);
                    lv_company_event.setAdapter(mAdapter);
                }

            } else {
                //第一次访问时，创建新适配器
                mAdapter = new MyCompanyAffairsAdapter(getActivity(), mListData);
                lv_company_event.setAdapter(mAdapter);
            }
        }

        // Runs after every parse, even an empty one, and replaces the adapter's previous confirm
        // callback.
        if (mAdapter != null) {
            mAdapter.setOnConfirmCallback(new MyCompanyAffairsAdapter.OnConfirmCallback() {
                @Override
                public void onClick(MyCompanyAffairBean info, String id, String status) {
                    confirmAffair(info, id, status);
                }
            });
        }
    }

    /**
     * Sends the decision for one affair. info is the row object itself, so changing it and
     * notifying the adapter updates the row without reloading the list.
     */
    private void confirmAffair(final MyCompanyAffairBean info, final String affairId, final String status) {
        // Cancels any request tagged with this fragment, including a list fetch still in flight,
        // before sending.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils
                .get()
                .url(HttpInterface.Welvano.HANDLE_CORPORATE_AFFAIRS)
                .addParams("affairId", affairId)
                .addParams("status", status)
                .addParams("currentUserName", GlobalVar.getUserInfo().getRegName())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject jo = new JSONObject(response);
                                // Only status 10001 takes this path; any other status shows the
                                // response's msg text as a toast.
                                if (jo.getInt("status") == 10001) {
                                    // Marks the row approved locally, then has the host activity
                                    // return refresh=true; the cast requires this fragment to be
                                    // hosted by MyCompanyManagerActivity.
                                    info.setIsApproved(1);
                                    ((MyCompanyManagerActivity) getActivity()).setRefresh(true);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.makeText(getActivity(), jo.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 静态内部类，通过弱引用持有fragment，避免内存泄漏
     */
    private static class MyHandler extends Handler {
        WeakReference<MyCompanyManagerFragment> fragmentRef;

        MyHandler(MyCompanyManagerFragment mFragment) {
            fragmentRef = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyCompanyManagerFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // The fetch starts first for either code, then the spinner is stopped right away,
                // before the response arrives.
                fragment.getDataFromWeb();
                switch (msg.what) {
                    case DATA_REFRESH:
                        fragment.listViewRefreshStop();
                        break;
                    case DATA_LOAD:
                        fragment.listViewLoadMoreStop();
                        break;
                }
            }
        }
    }

}
