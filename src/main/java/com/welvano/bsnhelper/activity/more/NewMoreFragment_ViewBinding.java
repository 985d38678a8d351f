/*
 * Wires the views of a NewMoreFragment's layout into its fields and clears them again. The
 * constructor looks up each view by id in the given root and assigns it to the matching fragment
 * field. unbind nulls those same fields and the held target, so it may run only once per binding.
 */
package com.welvano.bsnhelper.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrotor.postbar.R;

public class NewMoreFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. A null value afterwards marks the binding as cleared.
     */
    private NewMoreFragment target;

    /**
     * Each lookup throws an exception naming the field if the id is absent from source, so the
     * layout must contain every id below. The AsType lookups also require the view to be of the
     * given class.
     */
    @UiThread
    public NewMoreFragment_ViewBinding(NewMoreFragment target, View source) {
        this.target = target;

        target.settingBtn = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'settingBtn'");
        target.authenticationBtn = Utils.findRequiredView(source, com.VelbeVo.BsnHelper.R.id.ll_authentication_btn, "field 'authenticationBtn'");
        target.qrCodeShowBtn = Utils.findRequiredView(source, com.VelbeVo.BsnHelper.R.id.img_qr_code_show_btn, "field 'qrCodeShowBtn'");
        target.selfInfoBtn = Utils.findRequiredView(source, com.VelbeVo.BsnHelper.R.id.img_self_info_btn, "field 'selfInfoBtn'");
        target.userHeadView = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.img_more_head, "field 'userHeadView'", ImageView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.tv_user_name, "field 'userNameView'", TextView.class);
        target.idcardAuthenticationImg = Utils.findRequiredView(source, com.VelbeVo.BsnHelper.R.id.iv_ver, "field 'idcardAuthenticationImg'");
        target.companyAuthenticationImg = Utils.findRequiredView(source, com.VelbeVo.BsnHelper.R.id.iv_com_ver, "field 'companyAuthenticationImg'");
        target.cardGridView = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.rl_content, "field 'cardGridView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewMoreFragment target = this.target;
        // A second unbind call ends here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same nine fields set in the constructor, so a field added there must be
        // cleared here too.
        target.settingBtn = null;
        target.authenticationBtn = null;
        target.qrCodeShowBtn = null;
        target.selfInfoBtn = null;
        target.userHeadView = null;
        target.userNameView = null;
        target.idcardAuthenticationImg = null;
        target.companyAuthenticationImg = null;
        target.cardGridView = null;
    }
}
