/*
 * Binds the search activity's four view fields to views found by id, and clears them again. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches
 * any root it is given. Each lookup throws when the view is missing or has the wrong type, naming
 * the field in the message. unbind nulls every field and may run only once; a second call throws
 * IllegalStateException.
 */
package com.norrotor.postbar.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.SearchNavigationBar;
import com.norrotor.postbar.R;

public class PostBarSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PostBarSearchActivity target;

  @UiThread
  public PostBarSearchActivity_ViewBinding(PostBarSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostBarSearchActivity_ViewBinding(PostBarSearchActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredView(source, R.id.tv_cancel_btn, "field 'backBtn'");
    target.searchNavigationBar = Utils.findRequiredViewAsType(source, R.id.search_navigation_bar, "field 'searchNavigationBar'", SearchNavigationBar.class);
    target.tagTab = Utils.findRequiredViewAsType(source, R.id.tab_search_tag, "field 'tagTab'", TabLayout.class);
    target.contentVp = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'contentVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostBarSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.searchNavigationBar = null;
    target.tagTab = null;
    target.contentVp = null;
  }
}
