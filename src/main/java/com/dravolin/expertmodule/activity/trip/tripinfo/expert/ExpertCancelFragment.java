/*
 * Shows a fixed cancellation screen for appointments the expert cancelled. It has a static
 * inflated layout at the top, no bottom view and a hidden bottom button, and messaging is turned
 * off.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.expertmodule.R;

/**
 * 专家取消预约
 */

public class ExpertCancelFragment extends TripExpertProcessBaseFragment {
    @Override
    protected View initTopView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.expert_fragment_expert_cancel, null);
    }

    @Override
    protected View initBottomView() {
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


    /**
     * Returns false, unlike the completed and info screens, so messaging is not offered here.
     */
    @Override
    protected boolean canSendMessage() {
        return false;
    }
}
