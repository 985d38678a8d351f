/*
 * Binds the four @BindView fields of HotExpertFragment inside the given source view and nulls them
 * on unbind. The back button and the two search entries are looked up as plain Views; only the
 * list is checked to be a RecyclerView. A missing ID makes the lookup throw.
 */
package com.dravolin.expertmodule.activity.findexpert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.expertmodule.R;

public class HotExpertFragment_ViewBinding implements Unbinder {
  private HotExpertFragment target;

  @UiThread
  public HotExpertFragment_ViewBinding(HotExpertFragment target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredView(source, R.id.img_back_btn, "field 'backBtn'");
    target.toSearchBtnOne = Utils.findRequiredView(source, R.id.fl_ll_searchImg, "field 'toSearchBtnOne'");
    target.toSearchBtnTwo = Utils.findRequiredView(source, R.id.tv_to_search_btn, "field 'toSearchBtnTwo'");
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.rlv_expert_list, "field 'contentListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotExpertFragment target = this.target;
    // Clearing target before the fields means a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.toSearchBtnOne = null;
    target.toSearchBtnTwo = null;
    target.contentListView = null;
  }
}
