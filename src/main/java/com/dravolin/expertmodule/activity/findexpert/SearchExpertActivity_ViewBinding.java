/*
 * Binds the activity's view fields to views found by id under a root view and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as that root. Every lookup is
 * required, so a missing id or a view of the wrong type fails during construction, naming the
 * field. unbind works once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.dravolin.expertmodule.activity.findexpert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.view.SearchNavigationBar;
import com.dravolin.expertmodule.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchExpertActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null marks the bindings as cleared.
   */
  private SearchExpertActivity target;

  @UiThread
  public SearchExpertActivity_ViewBinding(SearchExpertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchExpertActivity_ViewBinding(SearchExpertActivity target, View source) {
    this.target = target;

    // backBtn is fetched as a plain View, while the other fields are cast to their declared types.
    target.backBtn = Utils.findRequiredView(source, R.id.img_back_btn, "field 'backBtn'");
    target.searchNavigationBar = Utils.findRequiredViewAsType(source, R.id.search_navigation_bar, "field 'searchNavigationBar'", SearchNavigationBar.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.tfl_controller, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.rlv_expert_list, "field 'contentListView'", LoadMoreRecycleView.class);
    target.searchNumberHint = Utils.findRequiredViewAsType(source, R.id.tv_search_number_hint, "field 'searchNumberHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchExpertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated unbind fails at the check
    // above.
    this.target = null;

    target.backBtn = null;
    target.searchNavigationBar = null;
    target.ptrClassicFrameLayout = null;
    target.contentListView = null;
    target.searchNumberHint = null;
  }
}
