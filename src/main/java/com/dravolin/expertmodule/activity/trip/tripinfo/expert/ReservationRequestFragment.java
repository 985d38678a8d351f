/*
 * Lets the expert accept or refuse a pending appointment request. Refusing sits behind a confirm
 * dialog opened from the toolbar's right text button. It sends a status change through the base
 * fragment and calls tripStatusChanged on success, or shows a failure dialog. Accepting does not
 * change the status here: after confirmation it adds AddAddressFragment over this screen in the
 * same container, where the addresses are entered and the status is sent later. There is no top or
 * bottom view, and messaging is off.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dravolin.expertmodule.activity.trip.tripinfo.AppointmentBaseFragment;

/**
 * 预约申请
 */

public class ReservationRequestFragment extends TripExpertProcessBaseFragment {

    @Override
    protected View initTopView() {
        return null;
    }

    @Override
    protected View initBottomView() {
        return null;
    }

    @Override
    protected void initHeaderNavigation(CustomToolBar headerNavigation) {
        headerNavigation.setNavTitle("预约申请");
        headerNavigation.setRightTextTitle("拒绝");
        headerNavigation.setRightTextBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // Like the accept dialog below, this one blocks dismissal by the back key and by
                // outside touch, so only its buttons close it.
                new MaterialDialog.Builder(getActivity())
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .title("提示")
                        .content("确定拒绝预约吗？")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                toRefused();
                            }
                        })
                        .show();
            }
        });
    }

    private void toRefused() {
        // The codes are passed to the base fragment as they stand. On failure the server's error
        // text is not shown, only a fixed retry-later dialog.
        changeTripStatus("8", "0", new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                tripStatusChanged();
            }

            @Override
            public void onError(String errorMsg) {
                new MaterialDialog.Builder(getContext()).title("失败").content("拒绝失败,请稍后再试")
                        .negativeText("确定").show();
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
            }
        });
    }

    @Override
    protected void initButtonBtn(TextView bottomBtn) {
        bottomBtn.setVisibility(View.VISIBLE);
        bottomBtn.setText("接受预约");
        bottomBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                new MaterialDialog.Builder(getActivity())
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .title("提示")
                        .content("确定接受预约吗？")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Uses the host activity's fragment manager and this fragment's
                                // container, so the address screen appears in the same place.
                                FragmentTransaction transaction = getActivity()
                                        .getSupportFragmentManager()
                                        .beginTransaction();
                                //跳转到填写上门地址的界面
                                AddAddressFragment fragment_add = AppointmentBaseFragment.newInstance(
                                        AddAddressFragment.class, getAppointmentModel());
                                // Using add rather than replace keeps this fragment underneath.
                                // With addToBackStack, Back removes the address screen and returns
                                // here.
                                transaction.add(getContainer().getId(), fragment_add);
                                transaction.addToBackStack(null);
                                // commitAllowingStateLoss avoids the exception that commit throws
                                // after the activity's state has been saved. The cost is that the
                                // transaction can be lost if that saved state is later restored.
                                transaction.commitAllowingStateLoss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected boolean canSendMessage() {
        // Returns false, like the expert-cancel screen, so messaging is not offered while the
        // request is pending.
        return false;
    }
}
