/*
 * Binds the refresh frame and list fields of a PostListBaseFragment to views found under the given
 * root, and clears them. Each lookup throws when a view is missing or has the wrong type, naming
 * the field. unbind nulls both fields and may run only once; a second call throws
 * IllegalStateException.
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

public class PostListBaseFragment_ViewBinding implements Unbinder {
  private PostListBaseFragment target;

  @UiThread
  public PostListBaseFragment_ViewBinding(PostListBaseFragment target, View source) {
    this.target = target;

    target.mTflController = Utils.findRequiredViewAsType(source, R.id.tfl_controller, "field 'mTflController'", PtrClassicFrameLayout.class);
    target.mLvList = Utils.findRequiredViewAsType(source, R.id.postbar_lv_list, "field 'mLvList'", LoadMoreRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostListBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTflController = null;
    target.mLvList = null;
  }
}
