/*
 * Binds two TextViews from the given root view into BecomeExpertFragment's fields on construction
 * and clears them in unbind. Utils.findRequiredViewAsType throws if an id is missing or names a
 * view of another type, so a layout change breaks binding at once.
 */
package com.dravolin.expertmodule.activity.imexpert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.expertmodule.R;

/**
 * Binds the two annotated views of BecomeExpertFragment (what ButterKnife's processor makes).
 */
public class BecomeExpertFragment_ViewBinding implements Unbinder {
  private BecomeExpertFragment target;

  @UiThread
  public BecomeExpertFragment_ViewBinding(BecomeExpertFragment target, View source) {
    this.target = target;

    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.applyExpertBtn = Utils.findRequiredViewAsType(source, R.id.tv_apply_expert_btn, "field 'applyExpertBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BecomeExpertFragment target = this.target;
    // A second unbind throws, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.applyExpertBtn = null;
  }
}
