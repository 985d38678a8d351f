/*
 * Wires TransactionActivity's pull-to-refresh frame and load-more list to their views by id, and
 * sets both fields back to null on unbind.
 */
package com.dravolin.walletmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dravolin.walletmodule.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the two annotated views of TransactionActivity (what ButterKnife's processor makes).
 */
public class TransactionActivity_ViewBinding implements Unbinder {
  private TransactionActivity target;

  @UiThread
  public TransactionActivity_ViewBinding(TransactionActivity target) {
    // Looks the ids up in the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionActivity_ViewBinding(TransactionActivity target, View source) {
    this.target = target;

    // If the id is missing from source, or the view found is not of the given class, this fails
    // with an exception that names the quoted field.
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_classicframelayout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", LoadMoreRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionActivity target = this.target;
    // A second unbind throws here instead of passing silently, because target was set to null by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrClassicFrameLayout = null;
    target.listView = null;
  }
}
