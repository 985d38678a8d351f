/*
 * Binds PostReplyActivity's view fields to the views with matching ids and later clears them. The
 * constructor fills every field from one source view, and unbind nulls the same fields so the
 * activity stops holding those views. A binding can be unbound only once.
 */
package com.norrotor.postbar.activity.postcontent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.pickgridview.PickGridView;
import com.norrotor.postbar.R;

public class PostReplyActivity_ViewBinding implements Unbinder {
  private PostReplyActivity target;

  @UiThread
  public PostReplyActivity_ViewBinding(PostReplyActivity target) {
    // The window's decor view is the lookup root, so every id below must exist somewhere in the
    // activity's content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostReplyActivity_ViewBinding(PostReplyActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of the wrong type, throws an exception that
    // names the quoted field.
    target.rootView = Utils.findRequiredView(source, R.id.post_root_view, "field 'rootView'");
    target.headerNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headerNavigation'", CustomToolBar.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.edit_reply_content, "field 'contentView'", EditText.class);
    target.picSelectView = Utils.findRequiredViewAsType(source, R.id.grid_photo, "field 'picSelectView'", PickGridView.class);
    target.nickView = Utils.findRequiredView(source, R.id.rl_anonymous, "field 'nickView'");
    target.nickCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'nickCheckBox'", CheckBox.class);
    target.faceLlView = Utils.findRequiredView(source, R.id.ll_face_layout, "field 'faceLlView'");
    target.faceView = Utils.findRequiredView(source, R.id.btn_face, "field 'faceView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PostReplyActivity target = this.target;
    // A null target marks this binding as already spent, so a second call fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.headerNavigation = null;
    target.contentView = null;
    target.picSelectView = null;
    target.nickView = null;
    target.nickCheckBox = null;
    target.faceLlView = null;
    target.faceView = null;
  }
}
