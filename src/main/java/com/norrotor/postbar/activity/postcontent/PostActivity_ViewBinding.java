/*
 * Binds PostActivity's header toolbar, comment list, pull-to-refresh layout and reply button by
 * looking each up by view ID, and clears them again on unbind. The one-argument constructor
 * searches the activity window's decor view. Each lookup is required, so a missing view fails at
 * bind time instead of leaving a null field.
 */
package com.norrotor.postbar.activity.postcontent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.norrotor.postbar.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PostActivity_ViewBinding implements Unbinder {
  private PostActivity target;

  @UiThread
  public PostActivity_ViewBinding(PostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostActivity_ViewBinding(PostActivity target, View source) {
    this.target = target;

    target.headerNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headerNavigation'", CustomToolBar.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comments_list, "field 'commentList'", LoadMoreRecycleView.class);
    target.mTflController = Utils.findRequiredViewAsType(source, R.id.tfl_controller, "field 'mTflController'", PtrClassicFrameLayout.class);
    // Found as a plain View with no type cast, unlike the three fields above.
    target.replyBtn = Utils.findRequiredView(source, R.id.tv_reply_btn, "field 'replyBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PostActivity target = this.target;
    // A null target means unbind already ran; a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so the activity is no longer referenced by this binding.
    this.target = null;

    target.headerNavigation = null;
    target.commentList = null;
    target.mTflController = null;
    target.replyBtn = null;
  }
}
