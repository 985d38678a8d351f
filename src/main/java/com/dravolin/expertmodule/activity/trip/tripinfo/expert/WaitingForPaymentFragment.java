/*
 * Shows the waiting-for-payment stage of a trip inside the base fragment's layout, with a
 * countdown card on top and a list of the appointment's addresses below. The card counts down to
 * the appointment model's progress time. When that countdown ends, or when a cancel request
 * succeeds, the result is reported through tripStatusChanged(). The card's bottom button opens a
 * confirm dialog whose positive action sends the cancel request behind a progress dialog that is
 * built once and reused. The card is kept in a field so that destoryPre() can destroy it when the
 * fragment is torn down.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.templib.bean.TemporaryAddrModel;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.standard.m.TemporaryAddressModel;
import com.dravolin.expertmodule.adapter.AppointmentAddressAdapter;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import com.dravolin.expertmodule.view.countdown.CountdownView;

import java.util.List;

public class WaitingForPaymentFragment extends com.dravolin.expertmodule.activity.trip
        .tripinfo.expert.TripExpertProcessBaseFragment {


    private ExpertCountDownCardView countDownCardView;

    @Override
    protected void destoryPre() {
        // Base cleanup runs first. The card is still null if initTopView() never ran, which is why
        // it is checked.
        super.destoryPre();
        if (countDownCardView != null) {
            countDownCardView.destroy();
        }
    }

    @Override
    protected View initTopView() {
        countDownCardView = new ExpertCountDownCardView(getActivity());
        countDownCardView.setHint(getString(R.string.tv_payment_tip));
        countDownCardView.setBottomBtnText(getString(R.string.tv_cancel_app));
        // The end point comes from the appointment model, so the card shows the time left until
        // the progress time.
        countDownCardView.setEndTime(getAppointmentModel().getProgressTime());
        countDownCardView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override public void onEnd(CountdownView cv) {
                // Reaching the end of the payment window is reported through tripStatusChanged(),
                // the same call made after a successful cancel.
                cv.stop();
                tripStatusChanged();
            }
        });
        countDownCardView.setBottomBtnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                new MaterialDialog.Builder(getActivity())
                        .title("取消预约")
                        .content("确定取消预约吗？")
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only the positive button cancels. The negative button just
                                // closes the dialog.
                                toCancelAppointment();
                            }
                        })
                        .show();
            }
        });
        // Counting starts as soon as the card is configured, before it is returned to the base
        // class.
        countDownCardView.startCountDown();

        return countDownCardView;
    }

    private void toCancelAppointment() {
        getCancelProDialog().show();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Status "9" matches the key of AppointStatus.CANCEL_BY_EXPERT_BEFORE_PAY. On success the
        // progress dialog closes and the new status is reported. On error it closes and a toast is
        // shown instead.
        changeTripStatus("9", "0", new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                getCancelProDialog().dismiss();
                tripStatusChanged();
            }


            @Override
            public void onTaskIdOrTag(final String tag, final int taskId) {
            }

            @Override
            public void onError(String errorMsg) {
                getCancelProDialog().dismiss();
                ToastUtil.makeText("取消失败");
            }
        });
    }

    /**
     * Built on first use and then reused, so show() and dismiss() in toCancelAppointment() act on
     * the same dialog instance.
     */
    private MaterialDialog cancelProDialog;

    private MaterialDialog getCancelProDialog() {
        if (cancelProDialog == null) {
            cancelProDialog = new MaterialDialog.Builder(getActivity())
                    .title("取消预约")
                    .content("正在取消...")
                    .progress(true, 0)
                    .build();
        }
        return cancelProDialog;
    }

    private AppointmentAddressAdapter addressAdapter;

    @Override
    protected View initBottomView() {
        // Inflated with no parent view group, so the layout root's own layout params are not
        // applied.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.expert_view_location_list, null);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rl_address_list);
        // Check boxes are off and expert mode is on, so rows are read-only and update() drops
        // entries that have no time and carry the fixed address text tested in the adapter.
        addressAdapter = new AppointmentAddressAdapter(getContext(), false, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(addressAdapter);

        TemporaryAddressModel m = new TemporaryAddressModel();
        // Addresses load by appointment id through a callback. The list stays empty until callBack
        // delivers data, and an error only shows a toast.
        m.loadData(getAppointmentModel().getId(), new BaseCallBack<List<TemporaryAddrModel>>() {
            @Override
            public void callBack(List<TemporaryAddrModel> data) {
                addressAdapter.update(data);
            }


            @Override
            public void onTaskIdOrTag(final String tag, final int taskId) {
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.makeText("无法获取预约地址，请退出后重试");
            }
        });

        return inflate;
    }

    @Override
    protected void initHeaderNavigation(CustomToolBar headerNavigation) {
        headerNavigation.setNavTitle("预约");
    }

    @Override
    protected void initButtonBtn(TextView bottomBtn) {
        // The cancel action lives on the countdown card, so the shared bottom button is hidden.
        bottomBtn.setVisibility(View.GONE);
    }

    @Override
    protected boolean canSendMessage() {
        // Messaging stays enabled while waiting for payment.
        return true;
    }



}
