/*
 * Connects TechnicalExchangeActivity's three annotated fields to the toolbar, list and refresh
 * layout found by id. The one-argument constructor looks them up in the activity's window. unbind
 * sets all three fields to null and forgets the target. A second unbind throws
 * IllegalStateException.
 */
package com.norrotor.postbar.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.norrotor.postbar.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TechnicalExchangeActivity_ViewBinding implements Unbinder {
  private TechnicalExchangeActivity target;

  @UiThread
  public TechnicalExchangeActivity_ViewBinding(TechnicalExchangeActivity target) {
    // The window's decor view is the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TechnicalExchangeActivity_ViewBinding(TechnicalExchangeActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing or the view has the wrong type, so the layout
    // must contain all three.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CustomToolBar.class);
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", LoadMoreRecycleView.class);
    target.mTflController = Utils.findRequiredViewAsType(source, R.id.tfl_controller, "field 'mTflController'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TechnicalExchangeActivity target = this.target;
    // Clearing target first makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mLvContent = null;
    target.mTflController = null;
  }
}
