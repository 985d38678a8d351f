/*
 * Binds DiscoveryNewsActivity's back button, sliding tab strip and view pager to its fields by id,
 * and sets all three back to null on unbind.
 */
package com.norrotor.postbar.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.norrotor.postbar.R;

/**
 * Binds the activity's @BindView fields (the build runs no annotation processor, so this is the
 * binding ButterKnife's processor would generate).
 */
public class DiscoveryNewsActivity_ViewBinding implements Unbinder {
  private DiscoveryNewsActivity target;

  @UiThread
  public DiscoveryNewsActivity_ViewBinding(DiscoveryNewsActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoveryNewsActivity_ViewBinding(DiscoveryNewsActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // The lookup checks the type too: a view with this id but of another class fails just as a
    // missing one does.
    target.mStlTitle = Utils.findRequiredViewAsType(source, R.id.stl_title, "field 'mStlTitle'", SlidingTabLayout.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryNewsActivity target = this.target;
    // Unbinding twice throws here, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mStlTitle = null;
    target.mVpContent = null;
  }
}
