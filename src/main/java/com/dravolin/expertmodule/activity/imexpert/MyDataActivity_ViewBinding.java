/*
 * Looks up the toolbar, background image and four text views of the profile page, stores them in
 * the activity's fields, and clears them on unbind.
 */
package com.dravolin.expertmodule.activity.imexpert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.expertmodule.R;

/**
 *我的资料页面
 */
public class MyDataActivity_ViewBinding implements Unbinder {
  private MyDataActivity target;

  @UiThread
  public MyDataActivity_ViewBinding(MyDataActivity target) {
    // With no explicit root, the window's decor view is searched, so all six views are found
    // anywhere in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDataActivity_ViewBinding(MyDataActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing or the view has another type, so a layout
    // change that drops or retypes one of these six ids fails when the page opens.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", CustomToolBar.class);
    target.ivBgPic = Utils.findRequiredViewAsType(source, R.id.iv_bg_pic, "field 'ivBgPic'", ImageView.class);
    target.tvIntroduceSelf = Utils.findRequiredViewAsType(source, R.id.tv_introduce_self, "field 'tvIntroduceSelf'", TextView.class);
    target.tvSpecializesField = Utils.findRequiredViewAsType(source, R.id.tv_specializes_field, "field 'tvSpecializesField'", TextView.class);
    target.tvAppointmentAddress = Utils.findRequiredViewAsType(source, R.id.tv_appointment_address, "field 'tvAppointmentAddress'", TextView.class);
    target.tvTalkTime = Utils.findRequiredViewAsType(source, R.id.tv_talk_time, "field 'tvTalkTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDataActivity target = this.target;
    // Bindings can be cleared once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means any use of these views after unbind fails with a null reference.
    target.tbTitle = null;
    target.ivBgPic = null;
    target.tvIntroduceSelf = null;
    target.tvSpecializesField = null;
    target.tvAppointmentAddress = null;
    target.tvTalkTime = null;
  }
}
