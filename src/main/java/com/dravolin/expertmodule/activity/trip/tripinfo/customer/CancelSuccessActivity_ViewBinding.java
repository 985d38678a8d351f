/*
 * Butter Knife view binding for CancelSuccessActivity: it finds its single button and assigns it
 * to the activity's tv field, and unbind() clears it once.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.expertmodule.R;

public class CancelSuccessActivity_ViewBinding implements Unbinder {
  private CancelSuccessActivity target;

  @UiThread
  public CancelSuccessActivity_ViewBinding(CancelSuccessActivity target) {
    // The one-argument form binds against the window's decor view, so the whole activity layout is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelSuccessActivity_ViewBinding(CancelSuccessActivity target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_back_expert_info_view_btn, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // A second unbind() already failed above, so this clearing runs exactly once.
    target.tv = null;
  }
}
