/*
 * Shows the finished-appointment screen for the expert. The top is a countdown card that ends at
 * the appointment's progress time. There is no bottom view, the bottom button is hidden, and
 * messaging stays allowed.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.view.View;
import android.widget.TextView;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.countdown.CountdownView;

/**
 * 预约完成
 */

public class AppointmentCompleteFragment extends TripExpertProcessBaseFragment {

    /**
     * Kept so destoryPre can stop the countdown when the fragment goes away; it is null until
     * initTopView runs.
     */
    private ExpertCountDownCardView countDownCardView;

    @Override
    protected void destoryPre() {
        super.destoryPre();
        if (countDownCardView != null)
            countDownCardView.destroy();
    }

    @Override
    protected View initTopView() {
        countDownCardView = new ExpertCountDownCardView(getActivity());
        countDownCardView.setHint(getString(R.string.expert_hint_appointment_complete_for_expert));
        countDownCardView.setEndTime(getAppointmentModel().getProgressTime());
        countDownCardView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            // When the countdown reaches its end, it is stopped and the hint text is replaced by
            // the second completion hint, so the card no longer shows the original message.
            @Override
            public void onEnd(CountdownView cv) {
                cv.stop();
                countDownCardView.setHint(getString(R.string.expert_hint_appointment_translation_complete_for_expert));
            }
        });
        countDownCardView.startCountDown();
        return countDownCardView;
    }

    @Override
    protected View initBottomView() {
        return null;
    }

    @Override
    protected void initHeaderNavigation(CustomToolBar headerNavigation) {
        headerNavigation.setNavTitle(getString(R.string.expert_appointment_finish));
    }

    @Override
    protected void initButtonBtn(TextView bottomBtn) {
        bottomBtn.setVisibility(View.GONE);
    }


    @Override
    protected boolean canSendMessage() {
        return true;
    }
}
