/*
 * Hosts the expert side of one trip and picks which screen to show from the appointment's status.
 * parsingModel maps each AppointStatus to a fragment class, using the confirm status as well for
 * WAIT_COMPLETION. It then builds that fragment with the model through
 * AppointmentBaseFragment.newInstance. The two registered broadcasts and every statusChange
 * callback lead to refreshViewData.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.chenenyu.router.annotation.Route;
import com.dravolin.expertmodule.activity.trip.tripinfo.AppointmentBaseFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.TripBaseActivity;
import com.dravolin.expertmodule.activity.trip.util.AppointStatus;
import com.dravolin.expertmodule.model.AppointmentModel;

/**
 * 专家端数据容器
 */
@Route("Expert_ExpertTripMainActivity")
public class ExpertTripMainActivity extends TripBaseActivity {

    @Override
    protected void initCustomFunction() {
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void registerReceiver() {
        // Registers both actions that onBroadcastReceive handles; an action not registered here
        // never reaches it.
        registerReceiver("date_request_date_content_refresh");
        registerReceiver("expert_post_trip_change");
    }

    @Override
    protected void onBroadcastReceive(Context mContext, Intent intent) {
        if (intent.getAction().equals("expert_post_trip_change")) {
            String tripID = intent.getStringExtra("tripID");
            // A trip-change broadcast refreshes only when it names this trip. If this activity has
            // no trip id yet, or the extra is missing, nothing happens.
            if (getTripID() != null && getTripID().equals(tripID)) {
                refreshViewData();
            }
        } else if (intent.getAction().equals("date_request_date_content_refresh")) {
            // The content-refresh action is not checked against a trip id and always refreshes.
            refreshViewData();
        }
    }

    @Override
    public void statusChange(AppointStatus fromStatus, AppointStatus toStatus) {
        // Both statuses are ignored; every transition simply reloads the data.
        refreshViewData();
    }

    @Override
    protected Fragment parsingModel(AppointmentModel appointmentModel) {
        Class fragmentClass = null;
        switch (appointmentModel.getAppointStatus()) {
            //预约申请
            case WAIT_EXPERT_CONFIRM:
                fragmentClass = ReservationRequestFragment.class;
                break;
            //等待付款
            case WAIT_PAY_COST:
                fragmentClass = WaitingForPaymentFragment.class;
                break;
            //预约成功
            case WAIT_COMPLETION:
                // WAIT_COMPLETION splits on confirm status: 0 selects AppointmentInfoFragment and
                // 1 selects WaitingUserConfirmFragment. Any other value leaves the class null, so
                // no fragment is returned.
                if (appointmentModel.getConfirmStatus() == 0) {
                    fragmentClass = AppointmentInfoFragment.class;
                } else if (appointmentModel.getConfirmStatus() == 1) {
                    //预约成功，等待用户确认
                    fragmentClass = WaitingUserConfirmFragment.class;
                }
                break;
            //预约完成
            case WAIT_EVALUATION:
            case EVALUATION_COMPLETION:
                fragmentClass = AppointmentCompleteFragment.class;
                break;
            //预约取消
            case CANCEL_BY_USER:
                fragmentClass = UserCancelFragment.class;
                break;
            //专家取消
            case CANCEL_BY_EXPERT_AFTER_PAY:
            case CANCEL_BY_EXPERT:
            case CANCEL_BY_EXPERT_BEFORE_PAY:
                fragmentClass = ExpertCancelFragment.class;
                break;
            // NULL and any status not listed above give no class, and the method then returns null
            // instead of a fragment.
            case NULL:
            default:
                fragmentClass = null;
                break;
        }
        Fragment fragment = null;
        if (fragmentClass != null) {
            fragment = AppointmentBaseFragment.newInstance(fragmentClass, appointmentModel);
        }
        return fragment;
    }
}
