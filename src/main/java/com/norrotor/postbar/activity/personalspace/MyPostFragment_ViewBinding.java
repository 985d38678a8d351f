/*
 * Looks up the list and refresh-header views by id under the given root view and stores them in
 * MyPostFragment's package-visible fields. unbind sets those fields back to null.
 */
package com.norrotor.postbar.activity.personalspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.norrotor.postbar.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyPostFragment_ViewBinding implements Unbinder {
  private MyPostFragment target;

  @UiThread
  public MyPostFragment_ViewBinding(MyPostFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has the wrong type; the quoted field
    // name is used in that error.
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", LoadMoreRecycleView.class);
    target.mTflController = Utils.findRequiredViewAsType(source, R.id.tfl_controller, "field 'mTflController'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPostFragment target = this.target;
    // A second unbind fails, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvContent = null;
    target.mTflController = null;
  }
}
