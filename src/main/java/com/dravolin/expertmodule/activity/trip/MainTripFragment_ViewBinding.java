/*
 * Binds MainTripFragment's tab header and ViewPager by resource ID, throwing if either is missing
 * or of the wrong type. unbind clears both fields and the stored target, after which another
 * unbind throws.
 */
package com.dravolin.expertmodule.activity.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.dravolin.expertmodule.R;

public class MainTripFragment_ViewBinding implements Unbinder {
  private MainTripFragment target;

  @UiThread
  public MainTripFragment_ViewBinding(MainTripFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tb_appointment_tab, "field 'tabLayout'", CommonTabLayout.class);
    target.containerVp = Utils.findRequiredViewAsType(source, R.id.vp_appointment_container, "field 'containerVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTripFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.containerVp = null;
  }
}
