/*
 * ButterKnife binding for BindWeChatActivity: it finds the avatar image, nickname text and unbind
 * button by id in the given root view, checks each against its declared type and assigns it to the
 * activity's field. unbind nulls those fields. A missing id or a wrong view type surfaces as an
 * exception that names the field.
 */
package com.dravolin.walletmodule.activity.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.walletmodule.R;

public class BindWeChatActivity_ViewBinding implements Unbinder {
  private BindWeChatActivity target;

  @UiThread
  public BindWeChatActivity_ViewBinding(BindWeChatActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindWeChatActivity_ViewBinding(BindWeChatActivity target, View source) {
    this.target = target;

    target.headView = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'headView'", ImageView.class);
    target.nickNameView = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'nickNameView'", TextView.class);
    target.unBindBtn = Utils.findRequiredViewAsType(source, R.id.tv_unbind_btn, "field 'unBindBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWeChatActivity target = this.target;
    // The first unbind clears target, so any later call throws here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.nickNameView = null;
    target.unBindBtn = null;
  }
}
