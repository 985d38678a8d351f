/*
 * Shows a paged list with pull-to-refresh of appointments fetched with the logged-in user's
 * business ID. initDate builds the adapter and list. bindEvent schedules an automatic refresh
 * after 100 ms, loads further pages when the list asks for more, and opens the customer detail
 * screen when a row is tapped. refresh and loadMore share the page counter and both go through
 * getAppointmentData, which cancels pending requests under its own tag before sending a new GET.
 * When the detail screen returns its result code, the list refreshes again through the same
 * pull-to-refresh handler.
 */
package com.dravolin.expertmodule.activity.trip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.CustomerMainActivity;
import com.dravolin.expertmodule.adapter.AppointmentListAdapter;
import com.dravolin.expertmodule.common.ActivityCode;
import com.dravolin.expertmodule.model.AppointmentModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyAppointmentListFragment extends BaseAppFragment {

    //获取我的预约
    private static final String GET_MY_APPOINTMENT_TAG = "get_my_appointment_tag";

    /**
     * Pull-to-refresh container; the binding nulls it on unbind, which the response callbacks
     * check before updating views.
     */
    @BindView(R.id.tfl_controller)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * List view whose load-more is enabled only after a full page arrives.
     */
    @BindView(R.id.rlv_appointment_list)
    LoadMoreRecycleView contentListView;

    private AppointmentListAdapter listAdapter;

    /**
     * Page last requested, starting at 1; refresh resets it, and loadMore increments it before
     * sending, so a refresh followed by one load-more asks for page 2.
     */
    private int page = 1;

    public static MyAppointmentListFragment newInstance(Bundle args) {
        MyAppointmentListFragment fragment = new MyAppointmentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.expert_fragment_appointment_list;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // Passes 0 where AppointmentMeListFragment passes 1 to the same adapter.
        listAdapter = new AppointmentListAdapter(getContext(), 0);
        // Load-more stays off until the first refresh reports a full page.
        contentListView.setCanLoadMore(false);
        contentListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentListView.setAdapter(listAdapter);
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
        //设置头部刷新样式
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Posting defers autoRefresh until after the handler below is installed, so the first
        // refresh reaches refresh().
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 100);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Unlike AppointmentMeListFragment, this list always requests on refresh.
                refresh();
            }
        });

        contentListView.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                AppointmentModel bean = listAdapter.getItemBean(position);
                //点击进入详情
                Intent intent = new Intent(getActivity(), CustomerMainActivity.class);
                intent.putExtras(CustomerMainActivity.getBundle(bean.getId()));
                // The request code lets onActivityResult tell this screen's result apart from
                // others.
                startActivityForResult(intent, ActivityCode.RequestCode.MY_APPOINTMENT_LIST_FRAGMENT);
            }
        });
    }

    private void refresh() {
        // Resetting to 1 lets the following loadMore fetch page 2.
        page = 1;
        getAppointmentData(page, new BaseCallBack<List<AppointmentModel>>() {
            @Override
            public void callBack(List<AppointmentModel> data) {
                // A response that arrives after the views were unbound is dropped here.
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    // A response of 10 items enables load-more; 4 items means the last page has
                    // arrived, so it is disabled.
                    contentListView.setCanLoadMore(data.size() == 10);//10为每页的size
                    // update replaces the contents; loadMore appends with addItems instead.
                    listAdapter.update(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                // Refresh failures are shown with an "error:" prefix, while load-more failures
                // show the bare message.
                ToastUtil.makeText("error:" + errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tagOrTaskId, int type) {

            }
        });
    }

    private void loadMore() {
        // The counter is advanced before the request so the next page is fetched.
        page++;
        getAppointmentData(page, new BaseCallBack<List<AppointmentModel>>() {
            @Override
            public void callBack(List<AppointmentModel> data) {
                if (contentListView != null) {
                    contentListView.setCanLoadMore(data.size() == 10);
                    listAdapter.addItems(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.makeText(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tagOrTaskId, int type) {

            }
        });
    }

    private void getAppointmentData(int page, final BaseCallBack<List<AppointmentModel>> callBack) {
        // Refresh and load-more share this tag, so starting one cancels a pending request from the
        // other.
        OkHttpUtils.getInstance().cancelTag(GET_MY_APPOINTMENT_TAG);
        String url = HttpInterface.YueServer.GET_MY_APPOINTMENT_LIST;
        // The appointmentId parameter comes from the logged-in user's business ID, and the page
        // number is sent as a string.
        OkHttpUtils.get()
                .url(url)
                .tag(GET_MY_APPOINTMENT_TAG)
                .addParams("appointmentId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("page", page + "")
                .build()
                .execute(new Callback<List<AppointmentModel>>() {
                    @Override
                    public List<AppointmentModel> parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        // The TypeReference keeps the list's element type, so fastjson produces
                        // AppointmentModel items.
                        BaseObjectBean<List<AppointmentModel>> baseBean = JSONObject.parseObject(result, new TypeReference<BaseObjectBean<List<AppointmentModel>>>() {
                        }.getType());
                        // Any status other than 10001 throws, sending the request to onError and
                        // the generic failure text.
                        if (baseBean.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return baseBean.getData();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A detached fragment has no resources to read the message from.
                        if (callBack != null && isAdded())
                            callBack.onError(getString(R.string.error_request_fail_try_again));
                    }

                    @Override
                    public void onResponse(List<AppointmentModel> response, int id) {
                        if (callBack != null)
                            callBack.callBack(response);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is checked first, then the result code; other results leave the list
        // unchanged.
        if (requestCode == ActivityCode.RequestCode.MY_APPOINTMENT_LIST_FRAGMENT) {
            switch (resultCode) {
                case ActivityCode.ResultCode.CUSTOMER_MAIN_ACTIVITY://刷新列表
                    if (ptrClassicFrameLayout != null)
                        ptrClassicFrameLayout.autoRefresh(false);
                    break;
            }
        }
    }
}
