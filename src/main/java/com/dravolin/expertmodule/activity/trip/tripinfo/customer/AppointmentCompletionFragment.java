/*
 * Shows, on the customer side, an appointment that has reached its end, in one of two states read
 * by the base class: waiting for evaluation or evaluation completed. getDate fills the progress
 * bar, title, hint card, expert row and meeting details from the model. bindEvent wires the
 * booking, evaluate and private message buttons. The evaluate button opens
 * EvaluationCompletionActivity for a result, and onActivityResult turns a finished evaluation into
 * a status change sent to the host activity.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.findexpert.ExpertInfoActivity;
import com.dravolin.expertmodule.activity.trip.tripinfo.AppointmentBaseFragment;
import com.dravolin.expertmodule.activity.trip.util.AppointStatus;
import com.dravolin.expertmodule.common.ActivityCode;
import com.dravolin.expertmodule.model.AppointmentModel;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.ExpertQuestionInfoView;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

/**
 * 结束后的界面，用户端的
 * 这是底层了继承了 AppointmentBaseFragment
 */
public class AppointmentCompletionFragment extends AppointmentBaseFragment {

    /** 上部导航条 */
    @BindView(R.id.navigation_header)
    CustomToolBar headNavigation;
    /** 进度条状态 */
    @BindView(R.id.mpv_meet_process)
    MeetProcessView mpvMeetProcess;
    /** 提示卡片显示 */
    @BindView(R.id.count_down_card)
    ExpertCountDownCardView countDownCardView;
    /** 用户信息显示 */
    @BindView(R.id.view_user_info)
    ExpertUserInfoItemView userInfoView;
    /** 面谈信息显示 */
    @BindView(R.id.qiv_question_info_view)
    ExpertQuestionInfoView questionInfoView;
    /** 提交评价按钮 */
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Uses the same layout as AppointmentFailFragment, so both bind the same view ids.
     */
    @Override
    protected int setLayout() {
        return R.layout.expert_fragment_appointment_end;
    }

    @Override
    protected void getDate() {
        // When the model is null nothing is filled and the views keep their layout defaults.
        final AppointmentModel model = getAppointmentModel();
        //数据处理
        if (model != null) {
            //根据当前状态设置显示
            if (getCurrentStatus() == AppointStatus.WAIT_EVALUATION) {

                // Waiting for evaluation passes step 4 and shows the submit button; completed
                // passes step 5 and hides it. Any other status leaves these four views at their
                // layout defaults, while the expert and meeting data below are still filled.
                mpvMeetProcess.setProcessTitle(CustomerMainActivity.STATUS_TITLE, 4);
                headNavigation.setNavTitle("已见面");
                countDownCardView.setHint("感谢您使用生意帮，欢迎再次预约");
                tvSubmit.setVisibility(View.VISIBLE);
            } else if (getCurrentStatus() == AppointStatus.EVALUATION_COMPLETION) {

                mpvMeetProcess.setProcessTitle(CustomerMainActivity.STATUS_TITLE, 5);
                headNavigation.setNavTitle(getString(R.string.expert_evaluation_complete));
                countDownCardView.setHint("约谈已完成\n欢迎再次预约");
                tvSubmit.setVisibility(View.GONE);
            }

            //用户信息设置
            ImageLoaderHelper.displayHeadImage(model.getExper().getImgUrl(),
                userInfoView.getHeadView());
            // Expert fields are read through getExper() without a null check, so a non-null model
            // must carry the expert object.
            userInfoView.setName(model.getExper().getRegName());
            userInfoView.setLevelText("大匠 LV" + model.getExper().getGrade());
            userInfoView.setSubText(model.getExper().getCompanyPosition());
            userInfoView.setRightBtnText("私信");
            //面谈信息设置
            if (model.getAppointmentTime() == 0L || StringUtil.isEmpty(model.getTripAddr())) {
                // Item one is hidden when the time is 0 or the address is empty. Otherwise it
                // shows the formatted time, a line break, then the address.
                questionInfoView.setItemOneVisibility(false);
            } else {
                questionInfoView.setItemOneVisibility(true);
                questionInfoView.setItemOneContent(TimeUtil.getMinTime1_1(model.getAppointmentTime())
                                                   + "\n"
                                                   + model.getTripAddr());
            }
            // The question is set even when item one is hidden.
            questionInfoView.setItemTwoContent(model.getQuestion());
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
        //我也想预约专家，点击跳转专家介绍界面
        countDownCardView.setBottomBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the expert profile with the expert id and name, then finishes the host
                // activity, so back does not return to this ended appointment.
                final Intent intent = new Intent(getActivity(), ExpertInfoActivity.class);
                intent.putExtras(ExpertInfoActivity.getBundle(getAppointmentModel().getExpertId(),
                    getAppointmentModel().getExper().getRegName()));

                startActivity(intent);
                getActivity().finish();
            }
        });

        //提交评价按钮，跳转评价界面，进行评价
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送intent
                final Intent intent = new Intent(getActivity(), EvaluationCompletionActivity.class);
                //Bundle封上预约订单信息
                intent.putExtras(
                    EvaluationCompletionActivity.getBundle(getAppointmentModel()));
                //进入评价界面进行评价
                startActivityForResult(intent, ActivityCode.RequestCode.APPOINTMENT_COMPLETION_FRAGMENT);
            }
        });
        //用户信息点击按钮，跳转私信界面
        userInfoView.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The base class's createChat adds the chat row if needed and opens the message
                // screen.
                createChat();
            }
        });
    }

    //评价之后返回刷新的操作
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result from the evaluation screen that carries its completion code changes
        // anything; other results leave the status alone. The change is reported from the status
        // read in initDate to EVALUATION_COMPLETION, and the host listener reacts to it.
        if (requestCode == ActivityCode.RequestCode.APPOINTMENT_COMPLETION_FRAGMENT) {
            switch (resultCode) {
                case ActivityCode.ResultCode.EVALUATION_COMPLETION_ACTIVITY:
                    sendStatusChangeListener(AppointStatus.EVALUATION_COMPLETION);
                    break;
                default:
                    break;
            }
        }
    }
}
