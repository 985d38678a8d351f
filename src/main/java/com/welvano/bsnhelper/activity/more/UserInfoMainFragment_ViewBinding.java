/*
 * Fills each annotated view field of UserInfoMainFragment by finding its id in the inflated layout
 * and casting it to the field's type, and clears those fields again on unbind. The source passed
 * in has to contain every id, because each lookup is required and ButterKnife throws if a view is
 * missing or has another type. unbind can run only once per binding.
 */
package com.welvano.bsnhelper.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.view.BaseTextLayoutTwo;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.cyrovo.flowtag.FlowTagLayout;

public class UserInfoMainFragment_ViewBinding implements Unbinder {
  private UserInfoMainFragment target;

  @UiThread
  public UserInfoMainFragment_ViewBinding(UserInfoMainFragment target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CustomToolBar.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.user_info_head, "field 'headLayout'", BaseTextLayoutTwo.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'nameLayout'", BaseTextLayoutTwo.class);
    target.aliasLayout = Utils.findRequiredViewAsType(source, R.id.user_info_alias, "field 'aliasLayout'", BaseTextLayoutTwo.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.user_info_phone, "field 'phoneLayout'", BaseTextLayoutTwo.class);
    target.companyLayout = Utils.findRequiredViewAsType(source, R.id.user_info_company, "field 'companyLayout'", BaseTextLayoutTwo.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.user_info_address, "field 'addressLayout'", BaseTextLayoutTwo.class);
    target.signatureLayout = Utils.findRequiredViewAsType(source, R.id.user_info_signature, "field 'signatureLayout'", BaseTextLayoutTwo.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", FlowTagLayout.class);
    target.llAddTag = Utils.findRequiredViewAsType(source, R.id.ll_add_tag, "field 'llAddTag'", LinearLayout.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.llAddProduct = Utils.findRequiredViewAsType(source, R.id.ll_add_product, "field 'llAddProduct'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoMainFragment target = this.target;
    // target is nulled right after this check, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected once the fragment's view is
    // destroyed, even while the fragment itself lives on.
    target.mToolBar = null;
    target.headLayout = null;
    target.nameLayout = null;
    target.aliasLayout = null;
    target.phoneLayout = null;
    target.companyLayout = null;
    target.addressLayout = null;
    target.signatureLayout = null;
    target.tagLayout = null;
    target.llAddTag = null;
    target.rvProduct = null;
    target.llAddProduct = null;
  }
}
