package com.norrotor.postbar.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.widget.MsgView;
import com.norrotor.postbar.R;

public class PostMainFragment_ViewBinding implements Unbinder {
    private PostMainFragment target;

    @UiThread
    public PostMainFragment_ViewBinding(PostMainFragment target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredView(source, R.id.fl_ll_searchImg, "field 'searchView'");
        target.mySpaceBtn = Utils.findRequiredView(source, R.id.fl_my_space_btn, "field 'mySpaceBtn'");
        target.mySpaceMsgView = Utils.findRequiredViewAsType(source, R.id.msg_unread_number, "field 'mySpaceMsgView'", MsgView.class);
        target.barTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_top_item, "field 'barTabLayout'", TabLayout.class);
        target.postPager = Utils.findRequiredViewAsType(source, R.id.vp_post_bar_page, "field 'postPager'", ViewPager.class);
        target.sendPostBtn = Utils.findRequiredViewAsType(source, R.id.fab_post_btn, "field 'sendPostBtn'", FloatingActionButton.class);
        target.newPostDialogView = Utils.findRequiredView(source, R.id.rl_new_post_info_dialog, "field 'newPostDialogView'");
        target.newPostInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_new_post_info, "field 'newPostInfoTextView'", TextView.class);
        target.closeHintBtn = Utils.findRequiredView(source, R.id.img_close_btn, "field 'closeHintBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PostMainFragment target = this.target;
        // A second unbind throws. The target is cleared before its fields, so the binding cannot
        // be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind these fields are null and must not be touched, while the view objects can
        // be released.
        target.searchView = null;
        target.mySpaceBtn = null;
        target.mySpaceMsgView = null;
        target.barTabLayout = null;
        target.postPager = null;
        target.sendPostBtn = null;
        target.newPostDialogView = null;
        target.newPostInfoTextView = null;
        target.closeHintBtn = null;
    }
}
