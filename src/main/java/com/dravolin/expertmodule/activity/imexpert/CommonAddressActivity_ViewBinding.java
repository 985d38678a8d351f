/*
 * Looks up the address list and the add-address row in the activity's layout, stores them in its
 * fields, and clears them again on unbind.
 */
package com.dravolin.expertmodule.activity.imexpert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolin.expertmodule.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 常用地址
 */
public class CommonAddressActivity_ViewBinding implements Unbinder {
    private CommonAddressActivity target;

    @UiThread
    public CommonAddressActivity_ViewBinding(CommonAddressActivity target) {
        // With no explicit root, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonAddressActivity_ViewBinding(CommonAddressActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes this lookup throw instead of leaving the
        // field null.
        target.mSwipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'mSwipeList'", SwipeMenuRecyclerView.class);
        target.llAddAddr = Utils.findRequiredViewAsType(source, R.id.ll_add_addr, "field 'llAddAddr'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonAddressActivity target = this.target;
        // Unbinding is allowed once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeList = null;
        target.llAddAddr = null;
    }
}
