/*
 * Wires the three @BindView fields of ExpertInfoActivity to their views and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view.
 * findRequiredViewAsType throws when an ID is missing or the view has another type.
 */
package com.dravolin.expertmodule.activity.findexpert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.expertmodule.R;

public class ExpertInfoActivity_ViewBinding implements Unbinder {
  private ExpertInfoActivity target;

  @UiThread
  public ExpertInfoActivity_ViewBinding(ExpertInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpertInfoActivity_ViewBinding(ExpertInfoActivity target, View source) {
    this.target = target;

    target.headerNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headerNavigation'", CustomToolBar.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.rlv_info_container, "field 'contentListView'", LoadMoreRecycleView.class);
    target.appointmentBtn = Utils.findRequiredViewAsType(source, R.id.tv_make_an_appointment_btn, "field 'appointmentBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertInfoActivity target = this.target;
    // unbind works once: it nulls target before clearing the fields, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerNavigation = null;
    target.contentListView = null;
    target.appointmentBtn = null;
  }
}
