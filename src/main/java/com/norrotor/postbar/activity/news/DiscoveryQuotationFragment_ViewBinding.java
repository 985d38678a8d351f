/*
 * Looks up the fragment's progress bar, list and refresh layout by id in the given root view and
 * stores them in its fields. unbind clears those fields again, so the fragment keeps no view
 * references after teardown.
 */
package com.norrotor.postbar.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreListView;
import com.norrotor.postbar.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DiscoveryQuotationFragment_ViewBinding implements Unbinder {
  private DiscoveryQuotationFragment target;

  @UiThread
  public DiscoveryQuotationFragment_ViewBinding(DiscoveryQuotationFragment target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, fails here, and the message carries the field name
    // given in the string.
    target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'mPbLoad'", ProgressBar.class);
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", LoadMoreListView.class);
    target.mTflController = Utils.findRequiredViewAsType(source, R.id.tfl_controller, "field 'mTflController'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryQuotationFragment target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbLoad = null;
    target.mLvContent = null;
    target.mTflController = null;
  }
}
