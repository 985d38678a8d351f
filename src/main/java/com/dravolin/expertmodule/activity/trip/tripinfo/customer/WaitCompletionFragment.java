/*
 * Shows a customer's appointment at the third step of the meeting process, with the expert's
 * profile, the appointment time and place, the question and a countdown card, and lets the
 * customer confirm the meeting, file a complaint, message the expert, or exit once time runs out.
 * getDate fills the bound views from getAppointmentModel and starts the countdown. bindEvent wires
 * the card's bottom button to a complaint window, the countdown end to a timeout dialog, and the
 * submit text to a confirmation dialog that calls toComplete. toComplete shows the shared progress
 * dialog from getProDialog and sends a status change through changeTripStatus; on success it
 * passes AppointStatus.WAIT_COMPLETION to sendStatusChangeListener.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.ComplaintPopWindow;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.R2;
import com.dravolin.expertmodule.activity.trip.tripinfo.AppointmentBaseFragment;
import com.dravolin.expertmodule.activity.trip.util.AppointStatus;
import com.dravolin.expertmodule.model.AppointmentModel;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.ExpertQuestionInfoView;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;
import com.dravolin.expertmodule.view.countdown.CountdownView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

public class WaitCompletionFragment extends AppointmentBaseFragment {

    /**
     * Views are filled in by WaitCompletionFragment_ViewBinding from the layout returned by
     * setLayout, and its unbind sets them back to null, so code that may run after that must check
     * them first.
     */
    @BindView(R2.id.mpv_meet_process)
    MeetProcessView meetProcessView;
    @BindView(R2.id.count_down_card)
    ExpertCountDownCardView countDownCardView;
    @BindView(R2.id.view_user_info)
    ExpertUserInfoItemView userInfoView;
    @BindView(R2.id.qiv_question_info_view)
    ExpertQuestionInfoView questionInfoView;
    @BindView(R2.id.tv_submit)
    TextView tvSubmit;

    /**
     * Built on first use by getProDialog and then reused, so the show in toComplete and the
     * dismiss in either callback act on the same dialog.
     */
    private MaterialDialog proDialog;
    /**
     * Created on the first bottom-button click and then kept, so its three complaint reasons are
     * added only once.
     */
    private ComplaintPopWindow mComplaintPopWindow;

    @Override
    protected int setLayout() {
        return R.layout.expert_fragment_wait_completion;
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
        // The 3 selects the current step in the shared CustomerMainActivity.STATUS_TITLE sequence;
        // WaitExpertConfirmFragment passes 1 for the same titles.
        meetProcessView.setProcessTitle(CustomerMainActivity.STATUS_TITLE, 3);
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
            userInfoView.setRightBtnText("私信");

            // The time-and-place row shows only when both values are present: a time of 0 or an
            // empty address hides it, while a set time plus an address shows the formatted time, a
            // line break, then the address.
            if (model.getAppointmentTime() != 0 && !StringUtil.isEmpty(model.getTripAddr())) {
                questionInfoView.setItemOneVisibility(true);
                questionInfoView.setItemOneContent(TimeUtil.getMinTime1_1(model.getAppointmentTime())
                        + "\n" + model.getTripAddr());
            } else {
                questionInfoView.setItemOneVisibility(false);
            }

            questionInfoView.setItemTwoContent(model.getQuestion());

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
                // The appointment id is read from getAppointmentModel on the first click only and
                // kept in the window for every later showing.
                if (mComplaintPopWindow == null) {
                    mComplaintPopWindow = new ComplaintPopWindow(getActivity(), "expert",
                            getAppointmentModel().getId());
                    mComplaintPopWindow.addRadioButton("信息虚假违法");
                    mComplaintPopWindow.addRadioButton("联系不上对方(号码为空或者多次拒绝联系)");
                    mComplaintPopWindow.addRadioButton("其他");
                }
                mComplaintPopWindow.showAtLocation(countDownCardView.getRootView(),
                        Gravity.CENTER, 0, 0);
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
                        .negativeText("退出")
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

        userInfoView.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createChat();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming pays the expert, so the request is sent only from the positive
                // button; the negative button only closes the dialog.
                new MaterialDialog.Builder(getActivity())
                        .title("确认见面")
                        .content("是否真的确认见过，点击\"见过\"将付款至专家账户")
                        .negativeText("取消")
                        .positiveText("见过")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                toComplete();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     *  确认见面
     */
    private void toComplete() {
        // The progress dialog stays up until one of the callbacks below dismisses it.
        getProDialog().show();
        // Only callBack moves the fragment on to a new status; onError leaves this screen in place
        // and asks the user to exit and retry.
        changeTripStatus("4", "2", new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                getProDialog().dismiss();
                sendStatusChangeListener(AppointStatus.WAIT_COMPLETION);
            }

            @Override
            public void onError(String errorMsg) {
                getProDialog().dismiss();
                ToastUtil.makeText("确认见面失败，请退出后重试");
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
    private MaterialDialog getProDialog() {
        if (proDialog == null) {
            proDialog = new MaterialDialog.Builder(getActivity())
                    .title("确认见面")
                    .content("正在提交...")
                    .progress(true, 0)
                    .build();
        }
        return proDialog;
    }
}
