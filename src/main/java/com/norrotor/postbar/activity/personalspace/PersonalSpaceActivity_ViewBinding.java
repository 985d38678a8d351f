package com.norrotor.postbar.activity.personalspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.RoundImageView;
import com.flyco.tablayout.widget.MsgView;
import com.norrotor.postbar.R;

/**
 * Binds the activity's @BindView fields (the build runs no annotation processor, so this is the
 * binding ButterKnife's processor would generate).
 */
public class PersonalSpaceActivity_ViewBinding implements Unbinder {
  private PersonalSpaceActivity target;

  @UiThread
  public PersonalSpaceActivity_ViewBinding(PersonalSpaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalSpaceActivity_ViewBinding(PersonalSpaceActivity target, View source) {
    this.target = target;

    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.tv_edit_btn, "field 'editBtn'", TextView.class);
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mvMessage = Utils.findRequiredViewAsType(source, R.id.mv_message, "field 'mvMessage'", MsgView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalSpaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortrait = null;
    target.tvName = null;
    target.editBtn = null;
    target.mTabTitle = null;
    target.mVp = null;
    target.mAppBarLayout = null;
    target.mvMessage = null;
  }
}
