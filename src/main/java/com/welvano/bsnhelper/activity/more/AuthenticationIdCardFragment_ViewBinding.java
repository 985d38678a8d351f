/*
 * Binds the three annotated views of AuthenticationIdCardFragment from the inflated layout and
 * clears them again when unbound. Construction must happen before any bound field is used, and
 * unbind may run only once.
 */
package com.welvano.bsnhelper.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.view.CustomToolBar;

public class AuthenticationIdCardFragment_ViewBinding implements Unbinder {
  private AuthenticationIdCardFragment target;

  @UiThread
  public AuthenticationIdCardFragment_ViewBinding(AuthenticationIdCardFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not the given type, naming
    // the field in the error.
    target.headerNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_header, "field 'headerNavigation'", CustomToolBar.class);
    target.hintView = Utils.findRequiredViewAsType(source, R.id.authentication_fail_hint, "field 'hintView'", TextView.class);
    target.contactServiceView = Utils.findRequiredViewAsType(source, R.id.tv_authentication_contact_service, "field 'contactServiceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationIdCardFragment target = this.target;
    // A second unbind throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerNavigation = null;
    target.hintView = null;
    target.contactServiceView = null;
  }
}
