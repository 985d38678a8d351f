/*
 * Connects the six view fields of TripExpertProcessBaseFragment to views found by id under a given
 * root view, and clears them again on unbind. The fragment can only use these fields after this
 * constructor has run, and each binding can be unbound once.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.view.ExpertQuestionInfoView;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;

public class TripExpertProcessBaseFragment_ViewBinding implements Unbinder {
    private TripExpertProcessBaseFragment target;

    @UiThread
    public TripExpertProcessBaseFragment_ViewBinding(TripExpertProcessBaseFragment target, View source) {
        this.target = target;

        // Each lookup throws, with a message naming the field, if the id is missing or the view
        // has another type, so the layout must contain all six ids.
        target.headerNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headerNavigation'", CustomToolBar.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.fl_top_view, "field 'topView'", FrameLayout.class);
        target.userInfoView = Utils.findRequiredViewAsType(source, R.id.item_user_info, "field 'userInfoView'", ExpertUserInfoItemView.class);
        target.questionInfoView = Utils.findRequiredViewAsType(source, R.id.qiv_question_info_view, "field 'questionInfoView'", ExpertQuestionInfoView.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.fl_bottom_view, "field 'bottomView'", FrameLayout.class);
        target.bottomBtn = Utils.findRequiredViewAsType(source, R.id.tv_bottom_btn, "field 'bottomBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TripExpertProcessBaseFragment target = this.target;
        // Because target is nulled below on the first call, a second unbind fails here instead of
        // silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the fragment no longer holds references to its views.
        target.headerNavigation = null;
        target.topView = null;
        target.userInfoView = null;
        target.questionInfoView = null;
        target.bottomView = null;
        target.bottomBtn = null;
    }
}
