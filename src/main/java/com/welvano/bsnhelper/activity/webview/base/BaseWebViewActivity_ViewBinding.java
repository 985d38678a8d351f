/*
 * Binds the back button, finish image and title text of a BaseWebViewActivity to its fields, and
 * clears them again. The constructors look each view up by id under the given root, and unbind
 * sets the fields back to null.
 */
package com.welvano.bsnhelper.activity.webview.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrotor.postbar.R;

public class BaseWebViewActivity_ViewBinding implements Unbinder {
  private BaseWebViewActivity target;

  @UiThread
  public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.btnBack1, "field 'mBack'", ImageButton.class);
    target.mFinish = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.btnFin1, "field 'mFinish'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle1, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebViewActivity target = this.target;
    // Calling unbind a second time fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mFinish = null;
    target.mTvTitle = null;
  }
}
