/*
 * Connects QRLoginActivity's mTvLogin field to the tv_login view, found either in the activity's
 * decor view or in a given source view, and clears the field again on unbind.
 */
package com.welvano.bsnhelper.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.VelbeVo.BsnHelper.R;

public class QRLoginActivity_ViewBinding implements Unbinder {
  private QRLoginActivity target;

  @UiThread
  public QRLoginActivity_ViewBinding(QRLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRLoginActivity_ViewBinding(QRLoginActivity target, View source) {
    this.target = target;

    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRLoginActivity target = this.target;
    // A second unbind call throws, because the first call has already dropped the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLogin = null;
  }
}
