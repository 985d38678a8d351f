/*
 * Shows one expert's profile above a list of evaluations, and drives a button for booking that
 * expert. The launch Bundle built by getBundle carries the expert ID and name. initDate reads them
 * and sets ExpertInfoHeadView as the header of a HeadRecyclerAdapter that wraps
 * QuestEvaluateAdapter. getDate then sends two independent GET requests, one for the profile and
 * one for the first page of evaluations. The profile response fills the header, stores expertModel
 * and sets the button's state; the click handler in bindEvent later passes that stored model on to
 * MakeAnAppointmentActivity, or shows a dialog instead.
 */
package com.dravolin.expertmodule.activity.findexpert;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.adapter.HeadRecyclerAdapter;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.EvaluateExpertModel;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.MakeAnAppointmentActivity;
import com.dravolin.expertmodule.adapter.QuestEvaluateAdapter;
import com.dravolin.expertmodule.common.BundleKeyConstant;
import com.dravolin.expertmodule.model.ExpertModel;
import com.dravolin.expertmodule.view.ExpertInfoHeadView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ExpertInfoActivity extends BaseAppCompatActivity {
    /**
     * Each request kind has its own tag so it can cancel its own earlier call without touching the
     * other.
     */
    private static final String HTTP_EXPERT_INFO_TAG = "http_expert_info_tag";
    private static final String HTTP_EVALUATE_INFO_TAG = "evaluate_info_tag";
    @BindView(R.id.navigation_header)
    CustomToolBar headerNavigation;
    @BindView(R.id.rlv_info_container)
    LoadMoreRecycleView contentListView;
    @BindView(R.id.tv_make_an_appointment_btn)
    TextView appointmentBtn;

    /**
     * Set only by a successful profile response; the click handler passes it to the booking
     * screen.
     */
    private ExpertModel expertModel;
    private ExpertInfoHeadView expertInfoView;
    private QuestEvaluateAdapter evaluateAdapter;
    private HeadRecyclerAdapter headAdapter;
    /**
     * Read from the launch extras; it stays null when there is no Bundle, and then getDate sends
     * no request.
     */
    private String expertID;

    /**
     * Builds the extras that initDate reads; HotExpertFragment calls it with the tapped list
     * item's ID and name.
     */
    public static Bundle getBundle(String expertID, String expertName) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeyConstant.EXPERT_ID, expertID);
        bundle.putString(BundleKeyConstant.EXPERT_NAME, expertName);
        return bundle;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected int setLayout() {
        return R.layout.expert_activity_expert_info;
    }

    @Override
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            expertID = bundle.getString(BundleKeyConstant.EXPERT_ID);
            headerNavigation.setNavTitle(bundle.getString(BundleKeyConstant.EXPERT_NAME));
        }
        // An empty or missing ID only shows a toast; the list is still set up, and the matching
        // check in getDate keeps any request from being sent.
        if (StringUtil.isEmpty(expertID)) {
            ToastUtil.makeText(getString(R.string.expert_expert_id_error));
        }

        expertInfoView = new ExpertInfoHeadView(getActivity());
        evaluateAdapter = new QuestEvaluateAdapter(getActivity());
        // The head adapter wraps the evaluation adapter, so the profile view sits as the first row
        // above the evaluations.
        headAdapter = new HeadRecyclerAdapter(evaluateAdapter);
        headAdapter.replaceHeadView(expertInfoView);
        contentListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only page 1 of evaluations is ever requested, so loading more is switched off.
        contentListView.setCanLoadMore(false);
        contentListView.setAdapter(headAdapter);
    }

    @Override
    protected void getDate() {
        if (!StringUtil.isEmpty(expertID)) {
            requestExpertInfo(expertID);
            requestEvaluateList(expertID, 1);
        }
    }

    private void requestEvaluateList(String expertID, int page) {
        // Cancelling by tag first drops any earlier evaluation request still in flight, so an
        // older reply cannot overwrite a newer one.
        OkHttpUtils.getInstance().cancelTag(HTTP_EVALUATE_INFO_TAG);
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_EVALUATION_EXPERT_LIST)
                .tag(HTTP_EVALUATE_INFO_TAG)
                .addParams("expertId", expertID)
                .addParams("page", page + "")
                .build()
                .execute(new Callback<List<EvaluateExpertModel>>() {
                    @Override
                    public List<EvaluateExpertModel> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<List<EvaluateExpertModel>> o = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<List<EvaluateExpertModel>>>() {
                                }.getType());
                        // Only status 10001 yields the list; any other status throws instead of
                        // returning, so that payload never reaches onResponse.
                        if (o.getStatus() == 10001) {
                            return o.getData();
                        } else {
                            throw new NullPointerException("null");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed evaluation load is only logged; the header and the button are
                        // left as they were.
                        XLog.e(e);
                    }

                    @Override
                    public void onResponse(List<EvaluateExpertModel> response, int id) {
                        evaluateAdapter.update(response);
                        // The RecyclerView is bound to headAdapter, not to evaluateAdapter, so the
                        // wrapper is the one told to redraw, header row included.
                        headAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void requestExpertInfo(String expertID) {
        OkHttpUtils.getInstance().cancelTag(HTTP_EXPERT_INFO_TAG);
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_EXPERT_MODEL)
                .tag(HTTP_EXPERT_INFO_TAG)
                .addParams("expertId", expertID)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .build()
                .execute(new Callback<ExpertModel>() {

                    @Override
                    public ExpertModel parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<ExpertModel> o = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<ExpertModel>>() {
                                }.getType());
                        // Same rule as the evaluation request: only status 10001 returns the
                        // model, and any other status throws.
                        if (o.getStatus() == 10001) {
                            return o.getData();
                        } else {
                            throw new NullPointerException("null");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        // When the profile cannot be loaded, the button is disabled with an error
                        // label and a toast asks the user to try again; expertModel stays unset.
                        appointmentBtn.setText(getString(R.string.expert_error_can_not_get_expert_info));
                        appointmentBtn.setEnabled(false);
                        ToastUtil.makeText(getString(R.string.expert_error_can_not_get_expert_info_try_again));
                    }

                    @Override
                    public void onResponse(ExpertModel response, int id) {
                        // expertModel is stored before any button check, so it is set even when
                        // booking is then refused.
                        expertModel = response;
                        expertInfoView.updateExpertInfo(response);
                        //判断是否是自己的模型ID
                        if (response.getBusinessId().equals(GlobalVar.getUserInfo().getRefBusinessId())) {
                            // Reached for the user's own expert profile: the button is disabled
                            // with a self-booking message, and the early return skips the
                            // working-state switch below.
                            appointmentBtn.setEnabled(false);
                            appointmentBtn.setText(getString(R.string.expert_error_can_not_appointment_self));
                            return;
                        }

                        // Only working state 1 enables booking; 2, 3 and any other value share the
                        // disabled branch, e.g. state 2 shows the cannot-book hint.
                        switch (response.getWorkingState()) {
                            case 1:
                                updateAppointmentBtn(true);
                                break;
                            case 2:
                            case 3:
                            default:
                                updateAppointmentBtn(false);
                                break;
                        }
                    }
                });
    }

    /**
     * Keeps the enabled state and the label together: true gives an enabled book-now label, false
     * gives a disabled button with the cannot-book hint.
     */
    private void updateAppointmentBtn(boolean b) {
        appointmentBtn.setEnabled(b);
        appointmentBtn.setText(b ? getString(R.string.expert_appointment_now) : getString(R.string.expert_expert_can_not_appointment_hint));
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        appointmentBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // Permission comes from the current user's level; with it, the stored expertModel
                // goes to the booking screen through MakeAnAppointmentActivity.getBundle.
                if (GlobalVar.getUserInfo().getLevelPermission().canAppointmentExpert()) {
                    Intent intent = new Intent(getActivity(), MakeAnAppointmentActivity.class);
                    intent.putExtras(MakeAnAppointmentActivity.getBundle(expertModel));
                    startActivity(intent);
                } else {
                    // Without permission, a logged-in user gets an informational dialog with no
                    // button actions attached. A logged-out user gets one whose positive button
                    // opens the login screen through RouterService.
                    if (GlobalVar.isLogin()) {
                        new MaterialDialog.Builder(getActivity())
                                .title("无法预约")
                                .content("当前用户无法预约大匠请检查是否实名认证")
                                .negativeText(getString(R.string.cancel))
                                .positiveText(getString(R.string.confirm))
                                .show();
                    } else {
                        new MaterialDialog.Builder(getActivity())
                                .title("无法预约")
                                .content("未登录用户无法预约大匠\n是否去登录?")
                                .negativeText(getString(R.string.cancel))
                                .positiveText("去登录")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        RouterService.goToNewLoginActivity(getActivity());
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }
}
