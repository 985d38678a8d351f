/*
 * Binds the views of PersonalDataActivity's layout into that activity's fields and clears them
 * again on unbind. Construction looks up each view by resource id under a root view, casts it to
 * the field's declared type and stores it straight into the activity. unbind() then nulls every
 * one of those fields. The activity must have its content view set before construction, and
 * unbind() may run at most once per instance.
 */
package com.norrotor.postbar.activity.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.appcontroller.view.SnbExpandableTextView;
import com.cyrovo.flowtag.FlowTagLayout;
import com.norrotor.postbar.R;

/**
 * Holds the activity only between construction and unbind(); the ids it looks up must all exist in
 * whatever layout the activity inflates.
 */
public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Non-null means bindings are live; unbind() sets it to null, and a second unbind() checks for
   * that null and throws.
   */
  private PersonalDataActivity target;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // With no explicit root, the window's decor view is searched, so any view in the activity's
    // whole hierarchy can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class; if
    // the view is missing or of another type it throws, and the quoted description names the field
    // in that error.
    target.approveBtn = Utils.findRequiredViewAsType(source, R.id.iv_approve_btn, "field 'approveBtn'", ImageView.class);
    target.approvedBtn = Utils.findRequiredViewAsType(source, R.id.iv_approved_btn, "field 'approvedBtn'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.iv_share_btn, "field 'shareBtn'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.ivAuthIdcard = Utils.findRequiredViewAsType(source, R.id.iv_auth_idcard, "field 'ivAuthIdcard'", ImageView.class);
    target.ivAuthCompany = Utils.findRequiredViewAsType(source, R.id.iv_auth_company, "field 'ivAuthCompany'", ImageView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    // The toolbar id differs in prefix from the others, so the layout must include the view
    // carrying that exact id.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.postbar_customtoolbar, "field 'mToolBar'", CustomToolBar.class);
    target.rlCurDynamic = Utils.findRequiredViewAsType(source, R.id.rl_cur_dynamic, "field 'rlCurDynamic'", RelativeLayout.class);
    target.rvCurDynamic = Utils.findRequiredViewAsType(source, R.id.rv_cur_dynamic, "field 'rvCurDynamic'", RecyclerView.class);
    target.tvCompanyTwo = Utils.findRequiredViewAsType(source, R.id.tv_company_two, "field 'tvCompanyTwo'", TextView.class);
    target.tvCompanyDesc = Utils.findRequiredViewAsType(source, R.id.tv_company_desc, "field 'tvCompanyDesc'", SnbExpandableTextView.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", FlowTagLayout.class);
    target.tvHaveNoCompanyPhoto = Utils.findRequiredViewAsType(source, R.id.tv_have_no_company_photo, "field 'tvHaveNoCompanyPhoto'", TextView.class);
    target.rvCompanyPhoto = Utils.findRequiredViewAsType(source, R.id.rv_company_photo, "field 'rvCompanyPhoto'", RecyclerView.class);
    // The requested class here is RelativeLayout, so the view with this id must be that type for
    // the cast to succeed.
    target.llCompanyPhoto = Utils.findRequiredViewAsType(source, R.id.ll_company_photo, "field 'llCompanyPhoto'", RelativeLayout.class);
    target.tvHaveNoProduct = Utils.findRequiredViewAsType(source, R.id.tv_have_no_product, "field 'tvHaveNoProduct'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.tvHaveNoApprove = Utils.findRequiredViewAsType(source, R.id.tv_have_no_approve, "field 'tvHaveNoApprove'", TextView.class);
    target.rvApprove = Utils.findRequiredViewAsType(source, R.id.rv_approve, "field 'rvApprove'", RecyclerView.class);
    target.approveHeBtn = Utils.findRequiredViewAsType(source, R.id.tv_approve_he_btn, "field 'approveHeBtn'", TextView.class);
    target.llApproveHe = Utils.findRequiredViewAsType(source, R.id.ll_approve_he, "field 'llApproveHe'", LinearLayout.class);
    target.contactBtn = Utils.findRequiredViewAsType(source, R.id.tv_contact_btn, "field 'contactBtn'", TextView.class);
    // The last two fields take views whose ids differ from the field names; the description string
    // follows the field, not the id.
    target.bgDynamic = Utils.findRequiredViewAsType(source, R.id.tv_bg_dynamic, "field 'bgDynamic'", TextView.class);
    target.bgCompanyPic = Utils.findRequiredViewAsType(source, R.id.tv_company_photo, "field 'bgCompanyPic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before nulling the member lets the fields below still be cleared,
    // while any later unbind() sees null and fails.
    PersonalDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views; code reading these fields
    // after unbind() gets null.
    target.approveBtn = null;
    target.approvedBtn = null;
    target.ivHead = null;
    target.shareBtn = null;
    target.tvName = null;
    target.tvPost = null;
    target.ivAuthIdcard = null;
    target.ivAuthCompany = null;
    target.tvCompany = null;
    target.mToolBar = null;
    target.rlCurDynamic = null;
    target.rvCurDynamic = null;
    target.tvCompanyTwo = null;
    target.tvCompanyDesc = null;
    target.mTagLayout = null;
    target.tvHaveNoCompanyPhoto = null;
    target.rvCompanyPhoto = null;
    target.llCompanyPhoto = null;
    target.tvHaveNoProduct = null;
    target.rvProduct = null;
    target.tvHaveNoApprove = null;
    target.rvApprove = null;
    target.approveHeBtn = null;
    target.llApproveHe = null;
    target.contactBtn = null;
    target.bgDynamic = null;
    target.bgCompanyPic = null;
  }
}
