/*
 * Looks up the fragment's four views in the inflated layout and assigns them to its fields,
 * failing with the field name if a view is missing or of the wrong type. unbind nulls those fields
 * and can run only once.
 */
package com.welvano.bsnhelper.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.pickgridview.PickGridView;

public class AddProductFragment_ViewBinding implements Unbinder {
    private AddProductFragment target;

    @UiThread
    public AddProductFragment_ViewBinding(AddProductFragment target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CustomToolBar.class);
        target.titleEdit = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'titleEdit'", EditText.class);
        target.contentEdit = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'contentEdit'", EditText.class);
        target.mPgvMedia = Utils.findRequiredViewAsType(source, R.id.pgv_media, "field 'mPgvMedia'", PickGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddProductFragment target = this.target;
        // A second unbind throws because target was cleared by the first, so each binding must be
        // unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.titleEdit = null;
        target.contentEdit = null;
        target.mPgvMedia = null;
    }
}
