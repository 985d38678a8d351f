/*
 * Binds the activity's @BindView fields with ButterKnife. The constructor looks up each view by id
 * in the source view and assigns it to the matching field of the activity. The title-bar ids come
 * from the postbar module's R class and the rest from the app's R class, matching the annotations.
 * unbind clears the target first and then nulls every field, so calling it a second time throws.
 */
package com.welvano.bsnhelper.activity.demand.reportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvano.bsnhelper.view.ReportDetailView;
import com.norrotor.postbar.R;

public class DemandReportDetailActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind; it also serves as the flag that tells unbind
     * whether the bindings were already cleared.
     */
    private DemandReportDetailActivity target;

    @UiThread
    public DemandReportDetailActivity_ViewBinding(DemandReportDetailActivity target) {
        // With no source view given, the lookup searches the whole window through its decor view.
        // This only works once the content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DemandReportDetailActivity_ViewBinding(DemandReportDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted field name is used only in that error message.
        target.mLlImgTitleLeft = Utils.findRequiredViewAsType(source, R.id.ll_img_title_left, "field 'mLlImgTitleLeft'", ImageView.class);
        target.mLlLlTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.ll_ll_tv_title_center, "field 'mLlLlTvTitleCenter'", TextView.class);
        target.mLlTvTitleRight = Utils.findRequiredViewAsType(source, R.id.ll_tv_title_right, "field 'mLlTvTitleRight'", TextView.class);
        target.tvIntention = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.tv_intention, "field 'tvIntention'", TextView.class);
        target.intentionView = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.ll_intention, "field 'intentionView'", ReportDetailView.class);
        target.tvInspection = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.tv_inspection, "field 'tvInspection'", TextView.class);
        target.tvInspectionTime = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.tv_inspection_time, "field 'tvInspectionTime'", TextView.class);
        target.inspectionView = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.ll_inspection, "field 'inspectionView'", ReportDetailView.class);
        target.tvNoInspection = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.tv_no_inspection, "field 'tvNoInspection'", TextView.class);
        target.applyBtn = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.tv_apply, "field 'applyBtn'", TextView.class);
        target.flContent = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, com.VelbeVo.BsnHelper.R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DemandReportDetailActivity target = this.target;
        // A second unbind reaches this check with target already null and throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the activity drop its view references once binding ends; any
        // code that touches these fields afterwards will see null.
        target.mLlImgTitleLeft = null;
        target.mLlLlTvTitleCenter = null;
        target.mLlTvTitleRight = null;
        target.tvIntention = null;
        target.intentionView = null;
        target.tvInspection = null;
        target.tvInspectionTime = null;
        target.inspectionView = null;
        target.tvNoInspection = null;
        target.applyBtn = null;
        target.flContent = null;
        target.ivLoading = null;
    }
}
