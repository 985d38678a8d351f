/*
 * Expert-side screen shown after the user cancels an appointment. It titles the toolbar, places a
 * fixed notice in the top container, leaves the bottom container empty, hides the bottom button
 * and blanks the message label.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.expertmodule.R;

/**
 * <p><b>类的用途：</b><p>
 * <p>用户取消预约后的专家方页面</p>
 *
 */
public class UserCancelFragment extends TripExpertProcessBaseFragment {
    @Override
    protected View initTopView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.expert_fragment_user_cancel,null);
    }

    @Override
    protected View initBottomView() {
        // Returning null tells the base class to add nothing to the bottom container.
        return null;
    }

    @Override
    protected void initHeaderNavigation(CustomToolBar headerNavigation) {
        headerNavigation.setNavTitle("预约取消");

    }

    @Override
    protected void initButtonBtn(TextView bottomBtn) {
        bottomBtn.setVisibility(View.GONE);
    }

    @Override
    protected boolean canSendMessage() {
        return false;
    }
}
