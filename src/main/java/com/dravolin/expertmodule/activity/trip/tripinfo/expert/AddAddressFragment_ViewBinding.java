/*
 * Binds AddAddressFragment's address RecyclerView, add-address row and send button from the given
 * root view when built, and sets them back to null in unbind. Each lookup is required, so a
 * missing id or a view of another type fails at construction rather than later.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.expertmodule.R;

/**
 * Binds the three annotated views of AddAddressFragment (what ButterKnife's processor makes).
 */
public class AddAddressFragment_ViewBinding implements Unbinder {
  private AddAddressFragment target;

  @UiThread
  public AddAddressFragment_ViewBinding(AddAddressFragment target, View source) {
    this.target = target;

    target.rvAdddrList = Utils.findRequiredViewAsType(source, R.id.rv_adddr_list, "field 'rvAdddrList'", RecyclerView.class);
    target.llAddAddress = Utils.findRequiredViewAsType(source, R.id.llAddAddress, "field 'llAddAddress'", LinearLayout.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of nulling the fields twice.
    this.target = null;

    target.rvAdddrList = null;
    target.llAddAddress = null;
    target.sendBtn = null;
  }
}
