/*
 * Connects PostSearchListFragment's two annotated fields to the refresh layout and list found by
 * id in the given root view. unbind clears both fields and forgets the target, so a second call
 * throws.
 */
package com.norrotor.postbar.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.norrotor.postbar.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PostSearchListFragment_ViewBinding implements Unbinder {
  private PostSearchListFragment target;

  @UiThread
  public PostSearchListFragment_ViewBinding(PostSearchListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has a
    // different type.
    target.mTflController = Utils.findRequiredViewAsType(source, R.id.tfl_controller, "field 'mTflController'", PtrClassicFrameLayout.class);
    target.mLvList = Utils.findRequiredViewAsType(source, R.id.postbar_lv_list, "field 'mLvList'", LoadMoreRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostSearchListFragment target = this.target;
    // Once the target has been cleared, any further unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTflController = null;
    target.mLvList = null;
  }
}
