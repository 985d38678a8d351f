/*
 * Shows one appointment from the customer's side and picks the page fragment from the
 * appointment's status. Two broadcasts reload the view through refreshViewData: a general content
 * refresh, and a trip change that counts only when its tripID matches this screen's trip. When a
 * status change is reported, the view reloads and a result code is set, so the screen that opened
 * this one can tell the appointment changed.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.chenenyu.router.annotation.Route;
import com.dravolin.expertmodule.activity.trip.tripinfo.AppointmentBaseFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.TripBaseActivity;
import com.dravolin.expertmodule.activity.trip.util.AppointStatus;
import com.dravolin.expertmodule.common.ActivityCode;
import com.dravolin.expertmodule.model.AppointmentModel;

/**
 * 描述：约见主页界面
 */

@Route("Expert_CustomerMainActivity")
public class CustomerMainActivity extends TripBaseActivity {

    /**
     * Labels for the five process steps, in order from booking to review;
     * MakeAnAppointmentActivity keeps an identical array of its own.
     */
    public static final String[] STATUS_TITLE = new String[]{"预约", "行家确认", "付款", "见面", "评价"};

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
    }

    /**
     * Subscribes to the two actions that onBroadcastReceive compares against, so the strings here
     * and there must match exactly.
     */
    @Override
    protected void registerReceiver() {
        registerReceiver("date_request_date_content_refresh");
        registerReceiver("expert_post_trip_change");
    }

    @Override
    protected void onBroadcastReceive(Context context, Intent intent) {
        if (intent.getAction().equals("date_request_date_content_refresh")) {
            refreshViewData();
        } else if (intent.getAction().equals("expert_post_trip_change")) {
            // 预约单状态修改
            String tripID = intent.getStringExtra("tripID");
            // The null check stops a screen with no trip yet from reloading, and a change for any
            // other trip is ignored.
            if (getTripID() != null && getTripID().equals(tripID)) {
                refreshViewData();
            }
        }
    }

    @Override
    protected Fragment parsingModel(AppointmentModel model) {
        Class clazz = null;
        // Maps status to a fragment class. For example, WAIT_PAY_COST gives
        // AppointmentPayFragment. Both review states share AppointmentCompletionFragment, and all
        // four cancel states share AppointmentFailFragment.
        switch (model.getAppointStatus()) {
            case WAIT_EXPERT_CONFIRM:// 等待专家确认
                clazz = WaitExpertConfirmFragment.class;
                break;
            case WAIT_PAY_COST:// 等待付款
                clazz = AppointmentPayFragment.class;
                break;

            case WAIT_COMPLETION:// 约见完成
                clazz = WaitCompletionFragment.class;
                break;


            case WAIT_EVALUATION:// 等待评价
            case EVALUATION_COMPLETION:
                clazz = AppointmentCompletionFragment.class;
                break;

            case CANCEL_BY_USER:// 用户取消
            case CANCEL_BY_EXPERT_AFTER_PAY:// 交钱后专家取消
            case CANCEL_BY_EXPERT:// 专家取消
            case CANCEL_BY_EXPERT_BEFORE_PAY:// 交钱前专家取消
                clazz = AppointmentFailFragment.class;
                break;
            case NULL:
                break;
        }
        // NULL, or any status without a case, leaves clazz null, so null is returned. The fragment
        // receives getAppointmentModel(), while the status is read from the model parameter.
        Fragment fragment = null;
        if (clazz != null) {
            fragment = AppointmentBaseFragment.newInstance(clazz, getAppointmentModel());
        }
        return fragment;
    }

    @Override
    public void statusChange(AppointStatus from, AppointStatus to) {
        refreshViewData();
        setResult(ActivityCode.ResultCode.CUSTOMER_MAIN_ACTIVITY);
    }
}
