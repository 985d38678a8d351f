/*
 * Shows an appointment that ended in cancellation or failure. It reuses the end-of-appointment
 * layout with the progress bar and submit button hidden. getDate picks the title and hint from the
 * status the base class read: a user cancel gets one message, and the three expert-cancel statuses
 * share another. The expert row and meeting details are filled from the model much as on the
 * completion screen. The only action wired is the booking button that opens the expert profile.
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
import com.dravolin.expertmodule.model.AppointmentModel;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.ExpertQuestionInfoView;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

/**
 * 预约被取消或失败后的状态
 */
public class AppointmentFailFragment extends AppointmentBaseFragment {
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

    @Override
    protected int setLayout() {
        return R.layout.expert_fragment_appointment_end;
    }

    @Override
    protected void getDate() {
        //既然是fail了，就不需要进度条了，也不需要提交评价了
        mpvMeetProcess.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.GONE);

        //数据处理
        final AppointmentModel model = getAppointmentModel();
        // The progress bar and submit button are hidden before this null check, so they stay
        // hidden even when there is no model.
        if (model != null) {

            //专家信息的展示
            ImageLoaderHelper.displayHeadImage(model.getExper().getImgUrl(),
                userInfoView.getHeadView());
            // Expert fields come from getExper() without a null check, so a non-null model must
            // carry the expert object.
            userInfoView.setName(model.getExper().getRegName());
            userInfoView.setLevelText("行家 LV" + model.getExper().getGrade());
            userInfoView.setSubText(model.getExper().getCompanyPosition());

            //终止的类型是不同的
            if (getCurrentStatus() == AppointStatus.CANCEL_BY_USER) {
                // Statuses outside these four cancel values keep the layout's default title and
                // hint.
                headNavigation.setNavTitle("预约取消");
                countDownCardView.setHint("您已成功取消预约\n欢迎再次使用生意帮");
            } else if (getCurrentStatus() == AppointStatus.CANCEL_BY_EXPERT_AFTER_PAY
                       || getCurrentStatus() == AppointStatus.CANCEL_BY_EXPERT
                       || getCurrentStatus() == AppointStatus.CANCEL_BY_EXPERT_BEFORE_PAY) {
                headNavigation.setNavTitle("预约失败");
                countDownCardView.setHint("行家有事，暂时不能接受你的预约\n 请下次再来");
            }
            //详情信息展示
            if (model.getAppointmentTime() == 0L || StringUtil.isEmpty(model.getTripAddr())) {
                // A zero time or an empty address hides the row; otherwise the formatted time and
                // the address appear on separate lines.
                questionInfoView.setItemOneVisibility(false);
            } else {
                questionInfoView.setItemOneVisibility(true);
                questionInfoView.setItemOneContent(TimeUtil.getMinTime1_1(model.getAppointmentTime())
                                                   + "\n"
                                                   + model.getTripAddr());
            }

            // The question is always set whenever a model exists.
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

                // Unlike the completion screen, this does not finish the host activity, so back
                // returns here from the profile.
                final Intent intent = new Intent(getActivity(), ExpertInfoActivity.class);
                intent.putExtras(ExpertInfoActivity.getBundle(getAppointmentModel().getExpertId(),
                    getAppointmentModel().getExper().getRegName()));

                startActivity(intent);
            }
        });
    }
}
