/*
 * Butter Knife binding that fills the activity's annotated view fields by looking up each id in a
 * root view, and clears those fields on unbind. The one-argument constructor uses the window's
 * decor view as the root. After the first unbind the target reference is dropped, so a second
 * unbind throws.
 */
package com.VelbeVo.BsnHelper.elapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.view.CustomToolBar;

public class ELEntryActivity_ViewBinding implements Unbinder {
  private ELEntryActivity target;

  @UiThread
  public ELEntryActivity_ViewBinding(ELEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ELEntryActivity_ViewBinding(ELEntryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // message names the field.
    target.mCtbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'mCtbTitle'", CustomToolBar.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    target.mLlNoLogin = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'mLlNoLogin'", LinearLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mLlLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'mLlLogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ELEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above rejects any later unbind.
    this.target = null;

    target.mCtbTitle = null;
    target.mTvFinish = null;
    target.mLlNoLogin = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvLogin = null;
    target.mLlLogin = null;
  }
}
