/*
 * Assigns the fragment's three view fields by looking up their ids under a root view, and clears
 * them again on unbind.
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

/**
 * 文章列表
 */
public class DiscoveryNewsFragment_ViewBinding implements Unbinder {
  private DiscoveryNewsFragment target;

  @UiThread
  public DiscoveryNewsFragment_ViewBinding(DiscoveryNewsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another type, naming the
    // field in its message.
    target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'mPbLoad'", ProgressBar.class);
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", LoadMoreListView.class);
    target.mTflController = Utils.findRequiredViewAsType(source, R.id.tfl_controller, "field 'mTflController'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryNewsFragment target = this.target;
    // A second unbind throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no references to the released views.
    target.mPbLoad = null;
    target.mLvContent = null;
    target.mTflController = null;
  }
}
