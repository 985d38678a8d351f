/*
 * Shows the become-expert status tab: a hint text and, for non-experts, a button that opens
 * ApplyBecomeExpertActivity for a new application. The initial state comes from the IS_EXPERT
 * argument set by newInstance. A successful application reported back through onActivityResult
 * switches the tab to the submitted state without reloading anything.
 */
package com.dravolin.expertmodule.activity.imexpert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.R2;
import com.dravolin.expertmodule.common.ActivityCode;
import com.dravolin.expertmodule.common.BundleKeyConstant;

/**
 * @description 成为专家
 */
public class BecomeExpertFragment extends BaseAppFragment {

    @BindView(R2.id.tv_hint)
    TextView tvHint;
    @BindView(R2.id.tv_apply_expert_btn)
    TextView applyExpertBtn;

    /**
     * isApply is stored under IS_EXPERT. True shows the submitted hint with the button hidden;
     * false shows the not-expert hint with the button visible.
     */
    public static BecomeExpertFragment newInstance(boolean isApply) {
        BecomeExpertFragment mFragment = new BecomeExpertFragment();
        Bundle args = new Bundle();
        args.putBoolean(BundleKeyConstant.IS_EXPERT, isApply);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.expert_fragment_become_expert;
    }



    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        boolean isExpert = getArguments().getBoolean(BundleKeyConstant.IS_EXPERT);
        if (isExpert){
            tvHint.setText(getActivity().getResources().getString(R.string.tv_sub_hint));
            applyExpertBtn.setVisibility(View.GONE);
        }else {
            tvHint.setText(getActivity().getResources().getString(R.string.tv_not_expert));
            applyExpertBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {
        applyExpertBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // A null bean opens the activity for a new application rather than an edit.
                startActivityForResult(ApplyBecomeExpertActivity.getMyDataIntent(getActivity(),null), ActivityCode.RequestCode.BECOME_EXPERT_FRAGMENT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code the activity sets after a successful submit or edit changes the
        // display; any other result code leaves it as it was.
        if (requestCode == ActivityCode.RequestCode.BECOME_EXPERT_FRAGMENT) {
            switch (resultCode) {
                case ActivityCode.ResultCode.APPLY_BECOME_EXPERT_ACTIVITY:
                    tvHint.setText(getActivity().getResources().getString(R.string.tv_sub_hint));
                    applyExpertBtn.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

}
