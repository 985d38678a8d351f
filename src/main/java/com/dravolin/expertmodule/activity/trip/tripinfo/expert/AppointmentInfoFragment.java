/*
 * Shows a confirmed appointment's time and address to the expert and offers two ways forward. The
 * bottom button asks the expert to confirm the meeting took place; on confirmation it requests a
 * trip status change through the base fragment and calls tripStatusChanged on success. The cancel
 * link opens a refund-reason dialog. Its positive button sends an OkHttp GET refund request with
 * the appointment's pay code and the typed reason. A parsed result calls tripStatusChanged, and an
 * error shows a toast.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.expertmodule.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 约谈信息
 */

public class AppointmentInfoFragment extends TripExpertProcessBaseFragment {

    /**
     * Built lazily by getDialog and reused on every cancel tap, so the same dialog and reason
     * input are shown each time.
     */
    private MaterialDialog mDialog;

    @Override
    protected View initTopView() {
        View mTop = LayoutInflater.from(getContext()).inflate(R.layout.expert_fragment_appointment_info, null);
        TextView tvTime = (TextView) mTop.findViewById(R.id.tv_time);
        TextView tvAddress = (TextView) mTop.findViewById(R.id.tv_address);
        View tvCancel = mTop.findViewById(R.id.tv_cancel);
        // The appointment time is a millisecond value, formatted here with the DEFAULT_SDF11
        // pattern.
        tvTime.setText(TimeUtils.milliseconds2String(getAppointmentModel().getAppointmentTime(), TimeUtils.DEFAULT_SDF11));
        tvAddress.setText(getAppointmentModel().getTripAddr());
        tvCancel.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                getDialog().show();
            }
        });
        return mTop;
    }

    @Override
    protected View initBottomView() {
        return null;
    }

    @Override
    protected void initHeaderNavigation(CustomToolBar headerNavigation) {
        headerNavigation.setNavTitle("约谈信息");
    }

    @Override
    protected void initButtonBtn(TextView bottomBtn) {
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setText("确认见过");
        bottomBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                new MaterialDialog.Builder(getActivity())
                        .title("确认见面")
                        .content("确认与用户见过面")
                        .negativeText("取消")
                        .positiveText("见过")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The two codes are passed to the base fragment as they stand.
                                // Success calls tripStatusChanged; failure ignores errorMsg and
                                // shows a fixed retry message instead.
                                changeTripStatus("3", "1", new BaseCallBack<String>() {
                                    @Override
                                    public void callBack(String data) {
                                        tripStatusChanged();
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        ToastUtil.makeText("状态改变失败，请退出后再试");
                                    }

                                    @Override
                                    public void onTaskIdOrTag(String tag, int taskId) {
                                    }
                                });
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected boolean canSendMessage() {
        return true;
    }

    private MaterialDialog getDialog() {
        if (mDialog == null) {
            // The dialog cannot be cancelled by the back key or an outside touch, so the expert
            // leaves it only through one of its two buttons.
            mDialog = new MaterialDialog.Builder(getActivity())
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .title("退款理由")
                    .customView(R.layout.expert_layout_input_reason, false)
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            View customView = dialog.getCustomView();
                            // If the dialog has no custom view, the tap does nothing.
                            if (customView != null) {
                                EditText editContent = (EditText) customView.findViewById(R.id.edit_reason);
                                String content = editContent.getText().toString().trim();
                                // The input is trimmed before this check, so a reason made only of
                                // spaces counts as empty. It is rejected with a toast, and no
                                // request is sent.
                                if (StringUtil.isEmpty(content)) {
                                    ToastUtil.makeText("请填写退款理由");
                                } else {
                                    cancel(getAppointmentModel().getPayCode(), content);
                                }
                            }
                        }
                    })
                    .build();
        }
        return mDialog;
    }

    private void cancel(String orderId, String desc) {
        // Cancels any earlier request still in flight under the same "REFUND" tag, so repeated
        // submits do not leave several refund calls running.
        OkHttpUtils.getInstance().cancelTag("REFUND");
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.REFUND)
                .addParams("orderId", orderId)
                .addParams("desc", desc)
                .tag("REFUND")
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body once as a string and parses it with fastjson into a
                        // BaseObjectBean of String.
                        String respsonse = response.body().string();
                        BaseObjectBean<String> result = JSONObject.parseObject(respsonse,
                                new TypeReference<BaseObjectBean<String>>() {
                                }.getType());
                        // Only status 10001 is returned as a result. Every other status ends in an
                        // exception instead, so no result is delivered for it.
                        if (result.getStatus() == 10001) {
                            return result;
                        }
                        throw new NullPointerException("null");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception details in e are not shown; the expert sees a single
                        // refund-failed toast.
                        ToastUtil.makeText("退款失败");
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        // The response body is not used. tripStatusChanged is called, the same as
                        // after a confirmed meeting.
                        tripStatusChanged();
                    }
                });
    }
}
