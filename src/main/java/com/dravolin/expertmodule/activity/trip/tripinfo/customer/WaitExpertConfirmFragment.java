/*
 * Shows a customer's appointment at the first step of the meeting process while the expert has not
 * yet confirmed: the expert's profile, the price due after confirmation, and a countdown card.
 * getDate fills the views from getAppointmentModel and starts the countdown. bindEvent wires the
 * card's bottom button to a cancel confirmation and the countdown end to a timeout dialog.
 * Cancelling goes through toCancelAppointment, which shows the shared progress dialog from
 * getCancelProDialog and hands off to realToCancelAppointment; on success that opens
 * CancelSuccessActivity and reports AppointStatus.CANCEL_BY_USER.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.R2;
import com.dravolin.expertmodule.activity.trip.tripinfo.AppointmentBaseFragment;
import com.dravolin.expertmodule.activity.trip.util.AppointStatus;
import com.dravolin.expertmodule.model.AppointmentModel;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;
import com.dravolin.expertmodule.view.countdown.CountdownView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

import java.util.Locale;

/**
 * Describe:（等待专家确认）
 */

public class WaitExpertConfirmFragment extends AppointmentBaseFragment {

    /**
     * Views are filled in by WaitExpertConfirmFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R2.id.mpv_meet_process)
    MeetProcessView meetProcessView;
    @BindView(R2.id.view_user_info)
    ExpertUserInfoItemView userInfoView;
    @BindView(R2.id.tv_pay_info)
    TextView payInfo;
    @BindView(R2.id.count_down_card)
    ExpertCountDownCardView countDownCardView;

    /**
     * Built once by getCancelProDialog, shown in toCancelAppointment and dismissed in both
     * changeTripStatus callbacks.
     */
    private MaterialDialog cancelProDialog;

    @Override
    protected int setLayout() {
        return R.layout.expert_fragment_wait_expert_confirm;
    }

    @Override
    protected void destoryPre() {
        super.destoryPre();
        // The null check covers a card that was never bound or has already been cleared by unbind.
        if (countDownCardView != null) {
            countDownCardView.destroy();
        }
    }

    @Override
    protected void initDate() {
        super.initDate();
        // Step 1 of CustomerMainActivity.STATUS_TITLE, ahead of the step 3 used by
        // WaitCompletionFragment.
        meetProcessView.setProcessTitle(CustomerMainActivity.STATUS_TITLE, 1);
    }

    @Override
    protected void getDate() {
        AppointmentModel model = getAppointmentModel();
        // With no model, the views keep their layout defaults and no countdown is started here;
        // with a model, getExper() is used without a null check.
        if (model != null) {
            ImageLoaderHelper.displayHeadImage(model.getExper().getImgUrl(), userInfoView.getHeadView());
            userInfoView.setName(model.getExper().getRegName());
            userInfoView.setLevelText("行家 LV" + model.getExper().getGrade());
            userInfoView.setSubText(model.getExper().getCompanyPosition());

            // %2.2f gives two decimals with a minimum width of 2, so a price of 88.5 becomes
            // 88.50; Locale.getDefault decides the decimal separator.
            payInfo.setText(String.format(Locale.getDefault(),
                    "预约成功后您需要支付￥%2.2f元", Float.valueOf(model.getPrice())));

            // getProgressTime is the deadline; when it passes, the end listener set in bindEvent
            // opens the timeout dialog.
            countDownCardView.setEndTime(model.getProgressTime());
            countDownCardView.startCountDown();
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
        countDownCardView.setBottomBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only from the positive button; the negative button closes
                // the dialog without cancelling.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.expert_cancel_appointment)
                        .content("确定取消预约吗？")
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                toCancelAppointment();
                            }
                        })
                        .show();

            }
        });

        countDownCardView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Because cancelable(false) blocks back-press and outside-tap dismissal, the
                // dialog is meant to be closed with the Exit button, which reports
                // AppointStatus.CANCEL_BY_EXPERT.
                new MaterialDialog.Builder(getActivity())
                        .title("时间截止")
                        .content("预约失败\n专家在截止时间前未确认预约")
                        .negativeText(R.string.exit)
                        .cancelable(false)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                sendStatusChangeListener(AppointStatus.CANCEL_BY_EXPERT);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     *  取消预约
     */
    private void toCancelAppointment() {
        // The progress dialog is shown before the request starts and is dismissed only in the
        // changeTripStatus callbacks.
        getCancelProDialog().show();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        realToCancelAppointment();
    }

    private void realToCancelAppointment() {

        // The success path reads the expert's id and name from getAppointmentModel, so the model
        // must still be non-null when the callback runs.
        changeTripStatus("6", "0", new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                getCancelProDialog().dismiss();
                Intent intent = new Intent(getActivity(), CancelSuccessActivity.class);
                intent.putExtras(CancelSuccessActivity.getBundle(getAppointmentModel().getExpertId(),
                        getAppointmentModel().getExper().getRegName()));
                startActivity(intent);
                // CancelSuccessActivity is started before the status change is reported to the
                // listener.
                sendStatusChangeListener(AppointStatus.CANCEL_BY_USER);
            }

            @Override
            public void onError(String errorMsg) {
                getCancelProDialog().dismiss();
                // On failure the fragment stays on this screen, so the user can cancel again from
                // the bottom button.
                ToastUtil.makeText("取消预约失败，请稍后再试");
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {

            }
        });
    }

    /**
     * Lazy getter that builds an indeterminate progress dialog once, so getActivity must be
     * non-null on the first call.
     */
    private MaterialDialog getCancelProDialog() {
        if (cancelProDialog == null) {
            cancelProDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.expert_cancel_appointment)
                    .content("正在取消...")
                    .progress(true, 0)
                    .build();
        }
        return cancelProDialog;
    }
}
