/*
 * Shows the appointments booked with an expert as a paged list with pull-to-refresh. initDate
 * reads the expert ID from the arguments and treats a non-empty ID as meaning the user is an
 * expert. getDate builds the adapter and list, and bindEvent relies on that adapter when it
 * attaches the click listener. bindEvent also schedules an automatic refresh after 100 ms. refresh
 * and loadMore share the page counter, and both go through getAppointmentData, which first cancels
 * any pending request under this fragment's tag. Tapping a row opens the expert trip detail screen
 * for a result, and a CODE_RESULT_OK result reloads the list from page one.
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
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.trip.tripinfo.expert.ExpertTripMainActivity;
import com.dravolin.expertmodule.adapter.AppointmentListAdapter;
import com.dravolin.expertmodule.common.BundleKeyConstant;
import com.dravolin.expertmodule.model.AppointmentModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AppointmentMeListFragment extends BaseAppFragment {
    /**
     * 打开详情页的请求码
     **/
    private static final int CODE_REFRESH = 0x00000006;
    /**
     * 操作触发刷新RESULT
     **/
    public static final int CODE_RESULT_OK = 0x00000007;

    //获取预约我的列表
    private static final String GET_APPOINTMENT_ME_TAG = "get_appointment_me_tag";

    /**
     * Pull-to-refresh container whose handler decides whether a request is made; the binding sets
     * it to null on unbind, which is what the network callbacks test before touching views.
     */
    @BindView(R.id.tfl_controller)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * List view whose load-more is switched on only after a response returns a full page.
     */
    @BindView(R.id.rlv_appointment_list)
    LoadMoreRecycleView contentListView;

    private AppointmentListAdapter listAdapter;
    /**
     * Set once in initDate; when false, pulling to refresh ends at once without a request, so the
     * list stays empty.
     */
    private boolean isImExpert = false;
    /**
     * Sent as the expertId query parameter; stays null if the fragment was created without
     * arguments.
     */
    private String expertID;

    /**
     * Number of the page last requested, starting at 1: refresh resets it to 1 and loadMore
     * increments it before asking, so after a refresh and two load-mores it is 3.
     */
    int page = 1;

    /**
     * @param expertID 作为该fragment标识
     **/
    public static Bundle getArgs(String expertID) {
        // The key written here is the one initDate reads back.
        Bundle args = new Bundle();
        //传递专家ID，联系tab ‘预约我的’
        args.putString(BundleKeyConstant.EXPERT_ID, expertID);
        return args;
    }

    public static AppointmentMeListFragment newInstance(Bundle args) {
        AppointmentMeListFragment fragment = new AppointmentMeListFragment();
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
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields an empty string, which makes isImExpert false.
            expertID = args.getString(BundleKeyConstant.EXPERT_ID, "");
        }
        //有专家ID的用户即为专家
        isImExpert = !StringUtil.isEmpty(expertID);
    }

    @Override
    protected void getDate() {
        // Passes 1 where MyAppointmentListFragment passes 0 to the same adapter.
        listAdapter = new AppointmentListAdapter(getContext(), 1);
        contentListView.setCanLoadMore(false);
        contentListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentListView.setAdapter(listAdapter);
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
        // The refresh is posted rather than called directly, so the handler set just below is
        // already installed when autoRefresh fires it.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 100);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (isImExpert) {
                    refresh();
                } else {
                    // Non-experts have no list to fetch, so the header is closed immediately
                    // instead of being left spinning.
                    ptrClassicFrameLayout.refreshComplete();
                }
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
                Intent intent = new Intent(getActivity(), ExpertTripMainActivity.class);
                intent.putExtras(ExpertTripMainActivity.getBundle(bean.getId()));
                // CODE_REFRESH is the request code that onActivityResult matches to decide whether
                // to reload.
                startActivityForResult(intent, CODE_REFRESH);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked first, and the request code second; any other pairing is
        // ignored.
        if(CODE_RESULT_OK==resultCode) {
            switch (requestCode) {
                case CODE_REFRESH:
                    refresh();
                    break;
                default:
            }
        }
    }

    private void refresh() {
        // Resetting to 1 here lets the next loadMore continue from page 2.
        page = 1;
        getAppointmentData(expertID, page, new BaseCallBack<List<AppointmentModel>>() {
            @Override
            public void callBack(List<AppointmentModel> data) {
                // The views may already be unbound when a response arrives, in which case the
                // result is dropped.
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    // With 10 items returned, load-more is enabled; with 7, the server has no
                    // further page, so it is disabled.
                    contentListView.setCanLoadMore(data.size() == 10);//10为每页的size
                    // update replaces the list contents, whereas loadMore appends with addItems.
                    listAdapter.update(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                // The toast is shown even when the views are gone.
                ToastUtil.makeText(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tagOrTaskId, int type) {

            }
        });
    }

    private void loadMore() {
        // The counter moves forward before the request is sent, so the request asks for the next
        // page.
        page++;
        getAppointmentData(expertID, page, new BaseCallBack<List<AppointmentModel>>() {
            @Override
            public void callBack(List<AppointmentModel> data) {
                if (contentListView != null) {
                    contentListView.setCanLoadMore(data.size() == 10);//10为每页的size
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

    private void getAppointmentData(String id, int page, final BaseCallBack<List<AppointmentModel>> callBack) {
        // Refresh and load-more share this tag, so starting one cancels a pending request from the
        // other before the new GET is sent.
        OkHttpUtils.getInstance().cancelTag(GET_APPOINTMENT_ME_TAG);
        String url = HttpInterface.YueServer.GET_APPOINTMENT_ME_LIST;
        // GET request with expertId and a string form of the page number as query parameters.
        OkHttpUtils.get()
                .url(url)
                .tag(GET_APPOINTMENT_ME_TAG)
                .addParams("expertId", id)
                .addParams("page", page + "")
                .build()
                .execute(new Callback<List<AppointmentModel>>() {
                    @Override
                    public List<AppointmentModel> parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        // The TypeReference keeps the generic element type, so fastjson builds
                        // AppointmentModel items rather than plain maps.
                        BaseObjectBean<List<AppointmentModel>> baseBean = JSONObject.parseObject(result, new TypeReference<BaseObjectBean<List<AppointmentModel>>>() {
                        }.getType());
                        // Any status other than 10001 throws here, which routes the request to
                        // onError, so the user sees the generic failure text rather than a server
                        // message.
                        if (baseBean.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return baseBean.getData();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both result paths tolerate a null callback. A detached fragment has no
                        // resources to read the message from.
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
}
