/*
 * Screen for adding or changing the meeting place and time of a trip. The caller builds the launch
 * Intent with getUpdateAddrIntent, and initDate chooses add or update mode by whether an address
 * id was passed. The address comes either from the saved-address list the presenter loads in
 * getDate or from the map search screen via onActivityResult. The time comes from a
 * month/day/hour/minute dialog. All paths write the shared fields address, lat, lng, time and
 * chooseTime, which the confirm button validates before calling addAddr or updateAddr. Success
 * sets the result and closes the screen; failures show a toast.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.expert;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.TimeChooseDialog;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dorremex.locationmodule.addr.MapSearchImpl;
import com.dorremex.templib.bean.ExpertAddrListModel;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.standard.c.UpdateTemporaryAddrContract;
import com.dravolin.expertmodule.activity.standard.m.UpdateTemporaryAddrModel;
import com.dravolin.expertmodule.activity.standard.p.UpdateTemporaryAddrImpl;
import com.dravolin.expertmodule.adapter.CommonAddressListAdapter;
import com.dravolin.expertmodule.common.ActivityCode;

import java.util.Calendar;
import java.util.List;

/**
 * <p><b>类的用途：</b><p>
 * <p>修改约谈地点</p>
 *
 */
public class UpdateAddressActivity extends BaseAppCompatActivity implements UpdateTemporaryAddrContract.View {
    private static final String INTENT_TRIP_ID = "intent_trip_id";
    private static final String INTENT_EXPERT_ID = "intent_expert_id";
    private static final String INTENT_ADDR_ID = "intent_addr_id";
    private static final String INTENT_TIME = "intent_time";
    private static final String INTENT_ADDRESS = "intent_address";
    private static final String INTENT_LAT = "intent_lat";
    private static final String INTENT_LNG = "intent_lng";
    private static final int ADD_ADDR = 6;
    @BindView(R.id.tb_title)
    CustomToolBar tbTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_sel_time)
    LinearLayout llSelTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_sel_address)
    LinearLayout llSelAddress;
    @BindView(R.id.rv_address_list)
    RecyclerView rvAddressList;
    @BindView(R.id.tv_confirm_btn)
    TextView confirmBtn;
    private TimeChooseDialog mDialog;
    private Calendar mCalendar;
    private String tripId;
    private String expertId;
    private String addrId;
    /**
     * Same instant as chooseTime, held as a string of milliseconds; this is what confirm checks
     * for emptiness and what is sent to the presenter.
     */
    private String time;
    private String address;
    /**
     * Coordinates are kept as strings because they travel that way in the intent and to the
     * presenter.
     */
    private String lat;
    private String lng;
    private CommonAddressListAdapter mAdapter;
    /**
     * Chosen meeting time in epoch milliseconds; it stays 0 until a time is picked or prefilled in
     * update mode, and 0 fails the "after now" check on confirm.
     */
    private long chooseTime;
    private UpdateTemporaryAddrImpl mImpl;
    /**
     * Year at screen start, used as the base year for dates picked in the dialog, which supplies
     * no year.
     */
    private int year;
    private boolean isUpdate;

    /**
     * 新增或修改地址
     *
     * @param context
     * @return
     */
    public static Intent getUpdateAddrIntent(Context context, String tripId, String expertId,
                                             String addrId, String time, String address, String lat, String lng) {
        // Every argument becomes a string extra; a null or empty addrId opens add mode, and in
        // update mode time must be a millisecond value that parses as a long.
        Intent i = new Intent(context, UpdateAddressActivity.class);
        i.putExtra(INTENT_TRIP_ID, tripId);
        i.putExtra(INTENT_EXPERT_ID, expertId);
        i.putExtra(INTENT_ADDR_ID, addrId);
        i.putExtra(INTENT_TIME, time);
        i.putExtra(INTENT_ADDRESS, address);
        i.putExtra(INTENT_LAT, lat);
        i.putExtra(INTENT_LNG, lng);
        return i;
    }

    @Override
    protected int setLayout() {
        return R.layout.expert_activity_update_address;
    }

    @Override
    protected void destoryPre() {
        // mImpl is only created in getDate, so this guard covers destruction before that point.
        if (mImpl != null) {
            mImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {
        if (getIntent() != null) {
            tripId = getIntent().getStringExtra(INTENT_TRIP_ID);
            expertId = getIntent().getStringExtra(INTENT_EXPERT_ID);
            addrId = getIntent().getStringExtra(INTENT_ADDR_ID);
            time = getIntent().getStringExtra(INTENT_TIME);
            address = getIntent().getStringExtra(INTENT_ADDRESS);
            lat = getIntent().getStringExtra(INTENT_LAT);
            lng = getIntent().getStringExtra(INTENT_LNG);
        }

        // An empty addrId means add mode with blank fields; otherwise the passed values prefill
        // the time and address views.
        if (StringUtil.isEmpty(addrId)) {
            isUpdate = false;
            tbTitle.setNavTitle("添加地址");
        } else {
            isUpdate = true;
            tbTitle.setNavTitle("修改地址");
            // the existing time counts as chosen, so it passes the checks on confirm
            chooseTime = Long.parseLong(time);
            tvTime.setText(TimeUtils.milliseconds2String(Long.parseLong(time), TimeUtils.DEFAULT_SDF11));
            tvAddress.setText(address);
        }

        // The calendar starts at the current moment; the dialog takes its initial values from it
        // and later stores the picked date in it.
        mCalendar = Calendar.getInstance();
        year = mCalendar.get(Calendar.YEAR);
        rvAddressList.setLayoutManager(new LinearLayoutManager(this));
        rvAddressList.setHasFixedSize(true);
        mAdapter = new CommonAddressListAdapter(this);
        rvAddressList.setAdapter(mAdapter);

    }

    @Override
    protected void getDate() {
        // The presenter gets this activity as its view and a new model, then loads the expert's
        // saved addresses, which arrive in loadComAddrSucceed.
        mImpl = new UpdateTemporaryAddrImpl();
        mImpl.setVM(this, new UpdateTemporaryAddrModel());
        mImpl.loadData(expertId);
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        llSelTime.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                getDialog().show();
            }
        });

        llSelAddress.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // The request code passed here is the one onActivityResult matches to read the
                // chosen place.
                RouterService.goToMapSearchActivityForResult(UpdateAddressActivity.this, null, ActivityCode.RequestCode.UPDATE_ADDRESS_ACTIVITY);
            }
        });

        mAdapter.setOnItemClickListener(new CommonAddressListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Picking a saved address replaces the address and both coordinates but keeps the
                // chosen time.
                ExpertAddrListModel bean = mAdapter.getItemBean(position);
                address = bean.getAddress();
                lat = String.valueOf(bean.getLocationLat());
                lng = String.valueOf(bean.getLocationLng());
                tvAddress.setText(address);
            }
        });

        confirmBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // Checks run in order: a time string, an address, a time after now, and a time
                // under 14 days ahead; only when all pass is the presenter called, with update or
                // add chosen by isUpdate.
                if (StringUtil.isEmpty(time)) {
                    ToastUtil.makeText("请选择时间");
                } else if (StringUtil.isEmpty(address)) {
                    ToastUtil.makeText("请选择约谈地址");
                } else if (chooseTime > System.currentTimeMillis()) {
                    // 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms, which still fits in an int, so
                    // the product does not overflow before it is added to the long.
                    long endTime = System.currentTimeMillis() + 14 * 24 * 60 * 60 * 1000;
                    // Exactly 14 days from now is rejected, while 13 days and 23 hours ahead is
                    // accepted.
                    if (chooseTime >= endTime) {
                        ToastUtil.makeText("选择的时间必须在14天内");
                    } else {
                        if (isUpdate) {
                            mImpl.updateAddr(tripId, addrId, address, expertId, lat, lng, time);
                        } else {
                            mImpl.addAddr(tripId, address, expertId, lat, lng, time);
                        }

                    }

                } else {
                    ToastUtil.makeText("选择的时间必须大于当前时间");
                }
            }
        });
    }

    /**
     * 初始化对话框
     */
    private TimeChooseDialog getDialog() {
        // The dialog is built once and then reused, so its initial values come from mCalendar as
        // it was at the first open.
        if (mDialog == null) {
            mDialog = TimeChooseDialog.monthDayHourMinutesChoose(
                    getActivity(),
                    mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH),
                    mCalendar.get(Calendar.HOUR_OF_DAY),
                    mCalendar.get(Calendar.MINUTE),
                    new TimeChooseDialog.OnMonthDayHourAndMinuteConfirmListener() {
                        @Override
                        public void onMonthDayHourAndMinuteConfirmClick(int month, int day, int hour, int minute) {
                            // The dialog gives no year, so a month earlier than the current one
                            // counts as next year: picked in November, a January date becomes
                            // January of year + 1, while the current or a later month keeps the
                            // start year.
                            mCalendar.set(month < Calendar.getInstance().get(Calendar.MONTH) ? year + 1 : year,
                                    month, day, hour, minute);
                            chooseTime = mCalendar.getTimeInMillis();
                            tvTime.setText(TimeUtils.milliseconds2String(chooseTime, TimeUtils.DEFAULT_SDF11));
                            // time and chooseTime come from the same calendar value, so the
                            // confirm checks and the value sent stay consistent.
                            time = String.valueOf(mCalendar.getTimeInMillis());
                        }
                    });
        }
        return mDialog;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data came back; if no location is returned, the
        // previous address and coordinates stay in place.
        if (requestCode == ActivityCode.RequestCode.UPDATE_ADDRESS_ACTIVITY && data != null) {
            LatLng ll = MapSearchImpl.getLL(data);
            String placeName = MapSearchImpl.getPlaceName(data);
            if (ll != null) {
                lat = String.valueOf(ll.latitude);
                lng = String.valueOf(ll.longitude);
                address = placeName;
                tvAddress.setText(placeName);
            }
        }
    }

    /**
     * 添加地址成功
     *
     * @param msg
     */
    @Override
    public void addAddrSucceed(String msg) {
        // Both success paths set the same result code and ignore the message, so the caller cannot
        // tell an add from an update by the result.
        setResult(ActivityCode.ResultCode.UPDATE_ADDRESS_ACTIVITY);
        finish();
    }

    @Override
    public void updateAddrSucceed(String msg) {
        setResult(ActivityCode.ResultCode.UPDATE_ADDRESS_ACTIVITY);
        finish();
    }

    @Override
    public void loadComAddrSucceed(List<ExpertAddrListModel> bean) {
        // Selecting a row from the refreshed list goes through the item click listener set in
        // bindEvent.
        mAdapter.update(bean);
    }

    @Override
    public void doFailed(String msg) {
        // Errors from any presenter call only show a toast; the screen stays open so the user can
        // try again.
        ToastUtil.makeText(msg);
    }

}
