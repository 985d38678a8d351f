/*
 * Base screen for the expert's side of a trip appointment. In getDate it first lets each subclass
 * set up the toolbar and bottom button. Then, only if an appointment model is present, it fills
 * the user card and question panel from that model and adds the subclass's optional top and bottom
 * child views to their containers. Subclasses provide content only through the five abstract hooks
 * and never touch the shared layout. The view fields are set by the matching binding class.
 * tripStatusChanged reports an expert-side cancellation through the parent's status listener.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.trip.tripinfo.AppointmentBaseFragment;
import com.dravolin.expertmodule.activity.trip.util.AppointStatus;
import com.dravolin.expertmodule.view.ExpertQuestionInfoView;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;

/**
 * <p><b>类的用途：</b><p>
 * <p>所有行程专家方状态基础fragment需要继承此类</p>
 *
 */

public abstract class TripExpertProcessBaseFragment extends AppointmentBaseFragment {

    @BindView(R.id.navigation_header)
    CustomToolBar headerNavigation;
    @BindView(R.id.fl_top_view)
    FrameLayout topView;
    @BindView(R.id.item_user_info)
    ExpertUserInfoItemView userInfoView;
    @BindView(R.id.qiv_question_info_view)
    ExpertQuestionInfoView questionInfoView;
    @BindView(R.id.fl_bottom_view)
    FrameLayout bottomView;
    @BindView(R.id.tv_bottom_btn)
    TextView bottomBtn;


    /**
     * 顶部容器中的子布局
     *
     * @return
     */
    protected abstract View initTopView();

    /**
     * 底部容器中的子布局
     *
     * @return
     */
    protected abstract View initBottomView();

    /**
     * 头部导航栏设置
     *
     * @param headerNavigation
     */
    protected abstract void initHeaderNavigation(CustomToolBar headerNavigation);

    /**
     * 底部按钮设置
     *
     * @param bottomBtn
     */
    protected abstract void initButtonBtn(TextView bottomBtn);

    /**
     * 是否可以发消息给用户
     *
     * @return
     */
    protected abstract boolean canSendMessage();


    @Override
    protected int setLayout() {
        return R.layout.expert_activity_trip_expert_process_base;
    }


    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {
    }


    @Override
    protected void getDate() {
        // Toolbar and button are set up even when no appointment model exists, so a subclass can
        // title or hide them without loaded data.
        initHeaderNavigation(headerNavigation);
        initButtonBtn(bottomBtn);
        // Without a model nothing below runs: the user card and question panel keep their layout
        // defaults and both containers stay empty.
        if (getAppointmentModel() != null) {
            refreshUserHead();
            initMeetInfo();
            View cTopView = initTopView();
            View cBottomView = initBottomView();
            // A null from either hook means that container gets no child; UserCancelFragment, for
            // example, returns null for the bottom view.
            if (cTopView != null) {
                topView.addView(cTopView);
                topView.requestLayout();
            }

            if (cBottomView != null) {
                bottomView.addView(cBottomView);
                bottomView.requestLayout();
            }

        }
    }


    /**
     * 初始化约谈信息
     */
    private void initMeetInfo() {
        // The introduction row is shown only when there is introduction text, while the question
        // row is filled unconditionally.
        if (StringUtil.isEmpty(getAppointmentModel().getIntroduction())) {
            questionInfoView.setItemTwoVisibility(false);
        } else {
            questionInfoView.setItemTwoVisibility(true);
            questionInfoView.setItemTwoContent(getAppointmentModel().getIntroduction());
        }
        questionInfoView.setItemOneContent(getAppointmentModel().getQuestion());
    }

    /**
     * 刷新用户头像
     */
    private void refreshUserHead() {
        ImageLoaderHelper.displayHeadImage(getAppointmentModel().getAppointment().getImgUrl(),
                userInfoView.getHeadView());
        userInfoView.setName(getAppointmentModel().getAppointment().getRegName());
        userInfoView.setSubText(getAppointmentModel().getAppointment().getCompanyPosition());
        // When messaging is not allowed the label is an empty string, but the click listener below
        // is still attached and still calls createChat.
        userInfoView.setRightBtnText(canSendMessage() ? "私信" : "");
        userInfoView.setRightBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                createChat();
            }
        });
    }

    protected void tripStatusChanged() {
        // Passes CANCEL_BY_EXPERT to the parent's sendStatusChangeListener whatever status the
        // screen is currently showing.
        sendStatusChangeListener(AppointStatus.CANCEL_BY_EXPERT);
    }

}
