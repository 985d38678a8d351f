/*
 * Shows the waiting-for-user-confirmation stage: a countdown card that counts toward the
 * appointment model's progress time. There is no bottom content, no cancel dialog and no shared
 * bottom button. When the countdown ends the view is stopped and tripStatusChanged() is called.
 * destoryPre() destroys the card after the base cleanup.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.view.View;
import android.widget.TextView;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.countdown.CountdownView;

public class WaitingUserConfirmFragment extends com.dravolin.expertmodule.activity
        .trip.tripinfo.expert.TripExpertProcessBaseFragment {

    private ExpertCountDownCardView countDownCardView;

    @Override
    protected void destoryPre() {
        super.destoryPre();
        if (countDownCardView != null) {
            countDownCardView.destroy();
        }
    }

    @Override
    protected View initTopView() {
        countDownCardView = new ExpertCountDownCardView(getActivity());
        countDownCardView.setHint(getString(R.string.tv_wait_user_confirm_tip));
        // Unlike the payment stage, no bottom button text or click listener is set on the card
        // here.
        countDownCardView.setEndTime(getAppointmentModel().getProgressTime());
        countDownCardView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override public void onEnd(CountdownView cv) {
                cv.stop();
                tripStatusChanged();
            }
        });
        countDownCardView.startCountDown();
        return countDownCardView;
    }

    @Override
    protected View initBottomView() {
        // This stage supplies no bottom content.
        return null;
    }

    @Override
    protected void initHeaderNavigation(CustomToolBar headerNavigation) {
        headerNavigation.setNavTitle("等待用户确认");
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
