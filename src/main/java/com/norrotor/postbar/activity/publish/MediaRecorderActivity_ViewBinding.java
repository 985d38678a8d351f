/*
 * Binds seven views of the video recorder screen into fields of a MediaRecorderActivity and clears
 * them again. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one looks up each id under the given source view and checks the view's type. Each
 * lookup is required, so binding fails if a view is absent or of another class. unbind is meant to
 * run once after binding; a second call throws.
 */
package com.norrotor.postbar.activity.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrotor.postbar.R;
import com.norrotor.postbar.view.TimeRoundProgressBar;

public class MediaRecorderActivity_ViewBinding implements Unbinder {
  private MediaRecorderActivity target;

  @UiThread
  public MediaRecorderActivity_ViewBinding(MediaRecorderActivity target) {
    // Uses the whole window hierarchy as the search root, so it should only be called once the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaRecorderActivity_ViewBinding(MediaRecorderActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the id is missing or the view
    // has the wrong class.
    target.mSurfaceview = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'mSurfaceview'", SurfaceView.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mTrpbController = Utils.findRequiredViewAsType(source, R.id.trpb_controller, "field 'mTrpbController'", TimeRoundProgressBar.class);
    target.mRlTakeVedio = Utils.findRequiredViewAsType(source, R.id.rl_take_vedio, "field 'mRlTakeVedio'", RelativeLayout.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mIvConfirm = Utils.findRequiredViewAsType(source, R.id.iv_confirm, "field 'mIvConfirm'", ImageView.class);
    target.mRlConfrmVedio = Utils.findRequiredViewAsType(source, R.id.rl_confrm_vedio, "field 'mRlConfrmVedio'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaRecorderActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding reference is dropped before the fields are cleared so this binding keeps no link
    // to the activity.
    this.target = null;

    target.mSurfaceview = null;
    target.mIvCancel = null;
    target.mTrpbController = null;
    target.mRlTakeVedio = null;
    target.mIvDelete = null;
    target.mIvConfirm = null;
    target.mRlConfrmVedio = null;
  }
}
