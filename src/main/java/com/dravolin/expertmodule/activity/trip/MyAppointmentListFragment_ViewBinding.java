/*
 * Binds MyAppointmentListFragment's pull-to-refresh container and list view by resource ID,
 * failing if either view is missing or of the wrong type. unbind sets both fields to null, and
 * those null fields are what the fragment's response callbacks check before touching views.
 */
package com.dravolin.expertmodule.activity.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dravolin.expertmodule.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyAppointmentListFragment_ViewBinding implements Unbinder {
  private MyAppointmentListFragment target;

  @UiThread
  public MyAppointmentListFragment_ViewBinding(MyAppointmentListFragment target, View source) {
    this.target = target;

    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.tfl_controller, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.rlv_appointment_list, "field 'contentListView'", LoadMoreRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAppointmentListFragment target = this.target;
    // Only one unbind is allowed; once the target is cleared, a further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrClassicFrameLayout = null;
    target.contentListView = null;
  }
}
