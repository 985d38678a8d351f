/*
 * Connects UpdateAddressActivity's seven view fields to views in its layout and releases them on
 * unbind. The one-argument constructor uses the activity window's decor view as the root, so the
 * content view must already be set when it runs.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorremex.appcontroller.view.CustomToolBar;
import com.dravolin.expertmodule.R;

public class UpdateAddressActivity_ViewBinding implements Unbinder {
    private UpdateAddressActivity target;

    @UiThread
    public UpdateAddressActivity_ViewBinding(UpdateAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateAddressActivity_ViewBinding(UpdateAddressActivity target, View source) {
        this.target = target;

        // Each id must exist under the root with the stated type, or the lookup throws with a
        // message naming the field.
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", CustomToolBar.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.llSelTime = Utils.findRequiredViewAsType(source, R.id.ll_sel_time, "field 'llSelTime'", LinearLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.llSelAddress = Utils.findRequiredViewAsType(source, R.id.ll_sel_address, "field 'llSelAddress'", LinearLayout.class);
        target.rvAddressList = Utils.findRequiredViewAsType(source, R.id.rv_address_list, "field 'rvAddressList'", RecyclerView.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.tv_confirm_btn, "field 'confirmBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateAddressActivity target = this.target;
        // Unbinding works once; a second call throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so code that runs after unbind must not
        // touch them.
        target.tbTitle = null;
        target.tvTime = null;
        target.llSelTime = null;
        target.tvAddress = null;
        target.llSelAddress = null;
        target.rvAddressList = null;
        target.confirmBtn = null;
    }
}
