package com.norrotor.postbar.activity.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.norrotor.postbar.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the activity's @BindView fields (the build runs no annotation processor, so this is the
 * binding ButterKnife's processor would generate).
 */
public class LatestNewsActivity_ViewBinding implements Unbinder {
  private LatestNewsActivity target;

  @UiThread
  public LatestNewsActivity_ViewBinding(LatestNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LatestNewsActivity_ViewBinding(LatestNewsActivity target, View source) {
    this.target = target;

    target.mTflController = Utils.findRequiredViewAsType(source, R.id.tfl_controller, "field 'mTflController'", PtrClassicFrameLayout.class);
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", LoadMoreRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTflController = null;
    target.mLvContent = null;
  }
}
