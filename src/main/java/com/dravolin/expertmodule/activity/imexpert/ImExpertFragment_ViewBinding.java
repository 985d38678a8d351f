/*
 * Looks up the fragment's two navigation rows and the receive toggle in the view passed as source,
 * and nulls them on unbind.
 */
package com.dravolin.expertmodule.activity.imexpert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.togglebutton.IOSToggleButton;
import com.dravolin.expertmodule.R;

/**  专家个人中心
 */
public class ImExpertFragment_ViewBinding implements Unbinder {
  private ImExpertFragment target;

  @UiThread
  public ImExpertFragment_ViewBinding(ImExpertFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the fields are
    // never left null after construction.
    target.llMyData = Utils.findRequiredViewAsType(source, R.id.ll_my_data, "field 'llMyData'", LinearLayout.class);
    target.llCommonAddress = Utils.findRequiredViewAsType(source, R.id.ll_common_address, "field 'llCommonAddress'", LinearLayout.class);
    target.tbReceive = Utils.findRequiredViewAsType(source, R.id.tb_receive, "field 'tbReceive'", IOSToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImExpertFragment target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMyData = null;
    target.llCommonAddress = null;
    target.tbReceive = null;
  }
}
