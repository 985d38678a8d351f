/*
 * Binds DiscoveryPublishActivity's view fields to the layout views with matching ids and clears
 * them again. The constructor fills every field from one source view, and unbind nulls the same
 * fields so the activity stops holding those views. A binding can be unbound only once.
 */
package com.norrotor.postbar.activity.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.BaseTextLayoutTwo;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.pickgridview.PickGridView;
import com.norrotor.postbar.R;

public class DiscoveryPublishActivity_ViewBinding implements Unbinder {
  private DiscoveryPublishActivity target;

  @UiThread
  public DiscoveryPublishActivity_ViewBinding(DiscoveryPublishActivity target) {
    // The window's decor view is the lookup root, so every id below must exist in the activity's
    // content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoveryPublishActivity_ViewBinding(DiscoveryPublishActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of the wrong type, throws an exception that
    // names the quoted field.
    target.headerNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headerNavigation'", CustomToolBar.class);
    target.chooseBarBtn = Utils.findRequiredViewAsType(source, R.id.tv_choose_bar_btn, "field 'chooseBarBtn'", BaseTextLayoutTwo.class);
    target.mEtArticleTitle = Utils.findRequiredViewAsType(source, R.id.et_article_title, "field 'mEtArticleTitle'", EditText.class);
    target.mEtInfo = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'mEtInfo'", EditText.class);
    target.mPgvMedia = Utils.findRequiredViewAsType(source, R.id.pgv_media, "field 'mPgvMedia'", PickGridView.class);
    // anonymousLayout and streetHintView are plain View fields, so they are looked up without a
    // type check.
    target.anonymousLayout = Utils.findRequiredView(source, R.id.rl_anonymous, "field 'anonymousLayout'");
    target.mRbAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'mRbAnonymous'", CheckBox.class);
    target.mTvAnonymous = Utils.findRequiredViewAsType(source, R.id.tv_anonymous, "field 'mTvAnonymous'", TextView.class);
    target.streetHintView = Utils.findRequiredView(source, R.id.tv_street_notice, "field 'streetHintView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryPublishActivity target = this.target;
    // A null target marks this binding as already spent, so a second call fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerNavigation = null;
    target.chooseBarBtn = null;
    target.mEtArticleTitle = null;
    target.mEtInfo = null;
    target.mPgvMedia = null;
    target.anonymousLayout = null;
    target.mRbAnonymous = null;
    target.mTvAnonymous = null;
    target.streetHintView = null;
  }
}
