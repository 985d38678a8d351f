/*
 * Lets the expert collect one or more visit addresses for an accepted appointment before sending
 * it on. A presenter (mImpl) with its model loads the saved addresses for the appointment id and
 * passes them back through loadDataSucceed or loadDataFailed into the list adapter. Adding or
 * editing an address opens UpdateAddressActivity for a result, and a matching result triggers a
 * fresh load. The send button goes ahead only when the list has items; it then asks the base
 * fragment to change the trip status and reports WAIT_PAY_COST on success.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.templib.bean.TemporaryAddrModel;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.standard.c.TemporaryAddressContract;
import com.dravolin.expertmodule.activity.standard.m.TemporaryAddressModel;
import com.dravolin.expertmodule.activity.standard.p.TemporaryAddressImpl;
import com.dravolin.expertmodule.activity.trip.tripinfo.AppointmentBaseFragment;
import com.dravolin.expertmodule.activity.trip.util.AppointStatus;
import com.dravolin.expertmodule.adapter.TemporaryAddrListAdapter;
import com.dravolin.expertmodule.common.ActivityCode;

import java.util.List;

/**
 * Tips:填写上门地址
 */

public class AddAddressFragment extends AppointmentBaseFragment implements TemporaryAddressContract.View {

    @BindView(R.id.rv_adddr_list)
    RecyclerView rvAdddrList;
    @BindView(R.id.llAddAddress)
    LinearLayout llAddAddress;
    @BindView(R.id.sendBtn)
    TextView sendBtn;

    /**
     * Shared by the list, the edit callback and the send check. It is created in initDate, so
     * bindEvent depends on initDate having run first.
     */
    private TemporaryAddrListAdapter mAdapter;

    /**
     * Created only in getDate, so it stays null until then; destoryPre and onActivityResult both
     * go through it.
     */
    private TemporaryAddressImpl mImpl;

    @Override
    protected int setLayout() {
        return R.layout.expert_fragment_add_address;
    }

    @Override
    protected void initCustomer() {
    }

    @Override
    protected void initBroadCast() {
    }

    @Override
    protected void destoryPre() {
        super.destoryPre();
        // The guard is needed because destruction can come before getDate has built the presenter.
        // onDestory lets the presenter release its link to this view.
        if (mImpl != null) {
            mImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {
        super.initDate();
        // Nested scrolling is turned off so the list scrolls with its parent layout rather than on
        // its own.
        rvAdddrList.setNestedScrollingEnabled(false);
        rvAdddrList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdddrList.setHasFixedSize(true);
        // Built empty; rows arrive later through loadDataSucceed.
        mAdapter = new TemporaryAddrListAdapter(getActivity(), true);
        rvAdddrList.setAdapter(mAdapter);
    }

    @Override
    protected void getDate() {
        mImpl = new TemporaryAddressImpl();
        mImpl.setVM(this, new TemporaryAddressModel());
        //加载上次填写的地址
        mImpl.loadData(getAppointmentModel().getId());
    }

    @Override
    protected void bindEvent() {
        mAdapter.setOnUpdateBtnClickListener(new TemporaryAddrListAdapter.OnUpdateBtnClickListener() {
            @Override
            public void onClick(int position) {
                // Reads the tapped row and passes its id, time, address and coordinates so the
                // editor receives the existing values. The time is sent as the string form of its
                // numeric value.
                TemporaryAddrModel bean = mAdapter.getItemBean(position);
                startActivityForResult(UpdateAddressActivity.getUpdateAddrIntent(
                        getActivity(),
                        getAppointmentModel().getId(),
                        getAppointmentModel().getExpertId(),
                        bean.getAddrId(),
                        String.valueOf(bean.getAppointmentTime()),
                        bean.getTripAddr(),
                        bean.getLocationLat(),
                        bean.getLocationLng()), ActivityCode.RequestCode.ADD_ADDRESS_FRAGMENT);
            }
        });

        llAddAddress.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // Uses the same editor and request code as an edit, but only the appointment and
                // expert ids carry data, so no existing address entry is supplied.
                startActivityForResult(UpdateAddressActivity.getUpdateAddrIntent(
                        getActivity(),
                        getAppointmentModel().getId(),
                        getAppointmentModel().getExpertId(),
                        "",
                        "",
                        "",
                        "",
                        ""), ActivityCode.RequestCode.ADD_ADDRESS_FRAGMENT);
            }
        });

        sendBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // An item count of zero means nothing has been loaded or added yet. The expert is
                // told to add an address first, and no status request is made.
                if (mAdapter.getItemCount() == 0) {
                    ToastUtil.makeText("请先添加地址");
                } else {
                    // On success the status listener gets WAIT_PAY_COST. On failure the server's
                    // message is shown, and nothing else changes here.
                    changeTripStatus("2", "", new BaseCallBack<String>() {
                        @Override
                        public void callBack(String data) {
                            //状态更新成功后，改变状态
                            sendStatusChangeListener(AppointStatus.WAIT_PAY_COST);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtil.makeText(errorMsg);
                        }

                        @Override
                        public void onTaskIdOrTag(String tag, int taskId) {
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. A cancelled editor or any other request leaves the list as it is;
        // a match reloads the whole list for the appointment.
        if (requestCode == ActivityCode.RequestCode.ADD_ADDRESS_FRAGMENT) {
            if (resultCode == ActivityCode.ResultCode.UPDATE_ADDRESS_ACTIVITY) {
                //重新获取数据
                mImpl.loadData(getAppointmentModel().getId());
            }
        }
    }

    @Override
    public void loadDataSucceed(List<TemporaryAddrModel> bean) {
        // Each successful load, whether the first one or one after an edit, comes through here
        // into the adapter.
        mAdapter.update(bean);
    }

    @Override
    public void loadDataFailed(String msg) {
        // A failure only shows the message; the adapter is not touched, so the list keeps what it
        // showed before.
        ToastUtil.makeText(msg);
    }
}
