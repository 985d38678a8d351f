/*
 * Binding class in the form ButterKnife generates for ReactBaseFragment. The constructor looks up
 * four required views in the inflated layout and writes them straight into the fragment's fields,
 * which is why those fields are not private. unbind sets them back to null.
 */
package com.welvano.bsnhelper.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.react.ReactRootView;
import com.dorremex.easysdk.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ReactBaseFragment_ViewBinding implements Unbinder {
  private ReactBaseFragment target;

  @UiThread
  public ReactBaseFragment_ViewBinding(ReactBaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type. The title id comes
    // from the easysdk R class, and the other three come from the app's R.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.mRrtContainer = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.rrt_container, "field 'mRrtContainer'", ReactRootView.class);
    target.mTflController = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.tfl_controller, "field 'mTflController'", PtrClassicFrameLayout.class);
    target.guidanceView = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.img_guidance, "field 'guidanceView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ReactBaseFragment target = this.target;
    // Because target is set to null on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.mRrtContainer = null;
    target.mTflController = null;
    target.guidanceView = null;
  }
}
