/*
 * Hosts the appointment detail screen. initDate reads the trip id from the launch intent, and
 * getDate fetches that trip from the server and passes the parsed AppointmentModel to the
 * subclass. The subclass's parsingModel picks the fragment that fills the main container. getDate
 * also installs a local broadcast receiver that forwards to onBroadcastReceive, and subclasses
 * choose the actions in registerReceiver(). onNewIntent repeats initDate and getDate, so a new
 * trip id reloads the screen. A missing id or a failed request shows a dialog that cannot be
 * cancelled and that finishes the activity.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.trip.util.CustomerFragmentStatusChangeListener;
import com.dravolin.expertmodule.common.BundleKeyConstant;
import com.dravolin.expertmodule.model.AppointmentModel;

import okhttp3.Call;
import okhttp3.Response;

/***
 * 预约订单Base Activity
 */

public abstract class TripBaseActivity extends BaseAppCompatActivity implements
                                                                     CustomerFragmentStatusChangeListener {

    /** 预约订单id */
    private String tripID = null;
    /** 本地广播 和  广播 */
    private LocalBroadcastManager lbm;
    /**
     * Replaced on each getDate call after the previous receiver is unregistered, so repeated calls
     * do not pile up receivers.
     */
    private BroadcastReceiver receiver;

    /** 数据Bean */
    private AppointmentModel model;
    //拼装tripid 来  获取 页面跳转 时的携带信息
    public static Bundle getBundle(String tripid) {
        // The trip id is stored under EXPERT_ID, the same key initDate reads back, so the two must
        // change together.
        final Bundle bundle = new Bundle();
        bundle.putString(BundleKeyConstant.EXPERT_ID, tripid);
        return bundle;
    }

    protected String getTripID() {
        return tripID;
    }

    public AppointmentModel getAppointmentModel() {
        return model;
    }

    @Override
    protected int setLayout() {
        return R.layout.expert_activity_trip_base_main;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because initDate reads getIntent(); without it the old trip id
        // would be reloaded.
        setIntent(intent);
        initDate();
        getDate();
    }


    @Override
    protected void destoryPre() {
       //移除本地广播的接受器
        if (lbm != null) {
            lbm.unregisterReceiver(receiver);
        }
        if (receiver != null) {
            receiver = null;
        }
    }
    //获取tripid 的方法
    @Override
    protected void initDate() {

        // If the intent has no extras, tripID keeps its previous value rather than being reset.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tripID = bundle.getString(BundleKeyConstant.EXPERT_ID);
        }
    }
    //获取本地广播管理器，并模板化注册广播
    @Override
    protected void getDate() {
        //判空
        if (getTripID() == null || StringUtil.isEmpty(getTripID())) {
            // A null or empty id stops here, before any request is made or any receiver is
            // registered.
            showErrorDialog();
            return ;
        }

        //请求数据，并设置广播接受器
        refreshViewData();
        lbm = LocalBroadcastManager.getInstance(this);
        // Unregistering the old receiver before making a new one matters when getDate runs again,
        // for example from onNewIntent.
        if (receiver != null) {
            lbm.unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcastReceive(context, intent);
            }
        };

        // Subclass registration runs only after receiver is assigned, because
        // registerReceiver(String) registers whatever receiver holds at that moment.
        registerReceiver();
    }
    //广播接受者接受广播包括接收与注册广播
    protected abstract void onBroadcastReceive(Context context, Intent intent);

    protected abstract void registerReceiver();

    /**
     * Registers the current receiver for one action. It returns false and registers nothing while
     * lbm is unset, which holds until a getDate call passes its id check.
     */
    protected boolean registerReceiver(String action) {

        boolean isSuccess = false;

        if (lbm != null) {
            lbm.registerReceiver(receiver, new IntentFilter(action));
            isSuccess = true;
        }

        return isSuccess;
    }

    protected void refreshViewData() {
        toRequestData(getTripID());
    }
    //从服务器获取数据
    private void toRequestData(String tripID) {

        if (tripID == null) {
            showErrorDialog();
            return;
        }

        // Sends a GET with the trip id as the id parameter. The parse step runs first, then either
        // onError or onResponse.
        OkHttpUtils.get().url(HttpInterface.YueServer.GET_TRIP_BY_ID)
        .addParams("id", tripID).build().execute(new Callback<AppointmentModel>() {

            @Override
            public AppointmentModel parseNetworkResponse(Response response, int id)
                throws Exception {
                //baseBean的解析
                BaseObjectBean<AppointmentModel> baseBean = JSONObject
                    .parseObject(response.body().string(),
                        new TypeReference<BaseObjectBean<AppointmentModel>>() {
                        }.getType());
                // Any status other than 10001 throws with the server message, so the request ends
                // in onError and the error dialog instead of onResponse.
                if (baseBean.getStatus() != 10001) {
                    throw new IllegalArgumentException(baseBean.getMsg());
                }
                return baseBean.getData();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //请求失败时提示错误
                showErrorDialog();
            }

            @Override
            public void onResponse(AppointmentModel response, int id) {
                //成功后替换为解析出的fragment
                model = response;
                // The subclass chooses the fragment from the model; if it returns null, the
                // container keeps whatever it showed before.
                Fragment fragment = parsingModel(model);
                if (fragment != null) {
                    // commitAllowingStateLoss lets the replace go through even if the response
                    // arrives after state was saved, though that transaction may then be lost on
                    // restore.
                    getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_customer_main, fragment).commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 由fragment进行model 的解析，是最终的刷新
     */
    protected abstract Fragment parsingModel(AppointmentModel model);

    /**
     *如果从服务器获取的信息出了问题，set 一个错误 dialog
     */
    private void showErrorDialog() {

        // Because cancelable is false, the negative button is the only way to close the dialog,
        // and it finishes the activity.
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
            .title(getString(R.string.error))
            .content(getString(R.string.expert_fail_hint_trip_info_error))
            .cancelable(false).negativeText(getString(R.string.confirm))
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    getActivity().finish();
                }
            });

        builder.show();
    }
}
