/*
 * Connects ExpertMainActivity's annotated fields to views in its layout. The constructors look up
 * the tab bar and the guidance view by id, starting from the decor view unless a root view is
 * passed in, and assign them straight into the activity's fields. unbind sets those fields back to
 * null and forgets the activity.
 */
package com.dravolin.expertmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.dravolin.expertmodule.R;

public class ExpertMainActivity_ViewBinding implements Unbinder {
  private ExpertMainActivity target;

  @UiThread
  public ExpertMainActivity_ViewBinding(ExpertMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpertMainActivity_ViewBinding(ExpertMainActivity target, View source) {
    this.target = target;

    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.tab_expert_tabbar, "field 'mTabBar'", CommonTabLayout.class);
    target.guidanceView = Utils.findRequiredView(source, R.id.img_guidance, "field 'guidanceView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertMainActivity target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabBar = null;
    target.guidanceView = null;
  }
}
