/*
 * Binds an administrator to a company by mobile number after an SMS code check, with the companyId
 * taken from the fragment arguments. The request button strips dashes and spaces from the account,
 * disables itself and calls requestVerifyCode. On success a Timer posts a message every second to
 * CountdownHandler, which counts the static time field down from 60 and re-enables the button at
 * zero. The confirm button checks that both fields are filled and calls checkVerifyCode, whose
 * success goes on to bindPort. All three requests are tagged with the fragment so that onDestroy
 * can cancel them.
 */
package com.dorremex.companymodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.companymodule.R;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//绑定管理员控制界面
public class MyCompanyBindMagFragment extends BaseAppFragment {

    private EditText et_account;
    private EditText et_verification_code;
    private Button bt_request_code;
    private TextView tv_confirm;
    /**
     * Seconds left in the countdown. Because time and timer are static, they outlive this
     * fragment, so a new instance can see a countdown still running from an earlier one.
     */
    private static int time=0;
    private static Timer timer;
    private CountdownHandler handler;
    /**
     * Empty string when the fragment was created without arguments; bindPort sends it as
     * companyId.
     */
    private String mCompanyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            // Bundle.getString gives null when the arguments exist but lack this key.
            mCompanyId = getArguments().getString("companyId");
        }else {
            mCompanyId="";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this fragment: requestVerifyCode, checkVerifyCode and
        // bindPort.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.company_fragment_my_conpamy_bind_mag;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // Created here so the TimerTask started by requestVerifyCode has a handler to post to; a
        // no-argument Handler binds to the calling thread's looper, and handleMessage runs there.
        handler=new CountdownHandler();
    }

    @Override
    protected void getDate() {
        // bindEvent uses the views looked up here, so it must run after this call.
        initView(getCurrentView());
    }

    @Override
    protected void initCustomer() {
        getDataFromWeb();
    }

    @Override
    protected void initBroadCast() {

    }

    private void initView(View bindManagerView) {
        et_account = (EditText) bindManagerView.findViewById(R.id.et_account);
        et_verification_code = (EditText) bindManagerView.findViewById(R.id.et_verification_code);
        bt_request_code = (Button) bindManagerView.findViewById(R.id.bt_request_code);
        tv_confirm = (TextView) bindManagerView.findViewById(R.id.tv_confirm);
    }

    @Override
    protected void bindEvent() {
        bt_request_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(time>0){
                    // A countdown started on an earlier screen is still running (time is static),
                    // and its ticks don't reach this button, so the button stays enabled.
                    ToastUtil.makeText(getActivity(), String.format(BaseApplication.readString(R.string.my_company_bind_send_validate_code_with_num), String.valueOf(time)));
                    return;
                }else{
                    // Reached when no countdown is running; restores the enabled look in case an
                    // earlier request left the button grey.
                    bt_request_code.setEnabled(true);
                    bt_request_code.setBackgroundResource(R.drawable.company_shape_corners_group_content);
                }

                // Only exactly empty text is rejected here; whitespace-only text passes and
                // becomes empty after the trim below.
                if(et_account.getText().toString().equals("")){
                    ToastUtil.makeText(getActivity(),
                            BaseApplication.readString(R.string.my_company_bind_account_empty));
                    bt_request_code.setBackgroundResource(R.drawable.company_shape_corners_group_content);
                }else{
                    bt_request_code.setEnabled(false);
                    bt_request_code.setBackgroundResource(R.drawable.company_shape_corners_group_content_grey);
                    // Dashes and spaces are stripped before sending, e.g. "12-34 56" is sent as
                    // "123456".
                    requestVerifyCode(et_account.getText().toString().trim().replaceAll("-","").replaceAll(" ",""), "102");
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtil.isEmpty(et_account.getText().toString())){
                    ToastUtil.makeText(getActivity(),
                            BaseApplication.readString(R.string.my_company_bind_edit_tel));
                }else if(StringUtil.isEmpty(et_verification_code.getText().toString())){
                    ToastUtil.makeText(getActivity(),
                            BaseApplication.readString(R.string.my_company_edit_validate));
                }else{
                    // Same normalisation as the request button, so the number being checked
                    // matches the one the code was sent to.
                    String mob = et_account.getText().toString().trim();
                    if(mob.contains("-")){
                        mob = mob.replaceAll("-","");
                    }
                    if(mob.contains(" ")){
                        mob = mob.replaceAll(" ","");
                    }
                    checkVerifyCode(mob,et_verification_code.getText().toString().trim());
                }
            }
        });

    }

    /**
     * 请求验证码
     *
     * @param num         输入框内容
     * @param messageType 短信类型
     */
    private void requestVerifyCode(String num, String messageType) {
        // When the response code is 1000, a fresh 60-second countdown starts and any timer left
        // from an earlier request is cancelled. Any other code shows the server's msg and
        // re-enables the button. During the countdown the button stays disabled until
        // CountdownHandler reaches zero.
        OkHttpUtils.get()
                .url(HttpInterface.Validate.GENARATE_CODE)
                .addParams("mobile", num)
                .addParams("code", messageType)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(getActivity(), BaseApplication.readString(R.string.my_company_bind_get_validate_error));
                        bt_request_code.setEnabled(true);
                        bt_request_code.setBackgroundResource(R.drawable.company_shape_corners_group_content);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (1000 == object.getInt("code")) {
                                //启动定时器
                                time=60;
                                // Keeps at most one timer running, so a second success doesn't
                                // double the ticks.
                                if(timer != null){
                                    timer.cancel();
                                }
                                timer = new Timer();
                                TimerTask timertask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(321);
                                    }
                                };
                                // First tick after one second, then one every second. Each tick
                                // only posts message 321, because the views must be changed on the
                                // handler's thread, not on the Timer's background thread.
                                timer.schedule(timertask,1000,1000);
                            } else {
                                ToastUtil.makeText(getActivity(), object.getString("msg"));
                                bt_request_code.setEnabled(true);
                                bt_request_code.setBackgroundResource(R.drawable.company_shape_corners_group_content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(getActivity(), "服务器错误");
                            bt_request_code.setEnabled(true);
                            bt_request_code.setBackgroundResource(R.drawable.company_shape_corners_group_content);
                        }
                    }
                });

    }

    /**
     * 校验验证码是否正确
     */
    private void checkVerifyCode(String num, String verificationCode) {
        OkHttpUtils.get()
                .url(HttpInterface.Validate.CHECK_VALIDATACODE)
                .addParams("mobile", num)
                .addParams("vCode", verificationCode)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(getActivity(), "网络错误,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);

                            // Only code 100 moves on to bindPort; any other code shows the
                            // server's msg.
                            if (100 == object.getInt("code")) {
                                bindPort();
                            } else {
                                ToastUtil.makeText(getActivity(), object.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(getActivity(), "数据解析错误");
                        }
                    }
                });
    }

    private void getDataFromWeb() {

    }

    /**
     * Each 321 message takes one second off time; when it reaches zero, the button text, enabled
     * state and background are reset. Example: after a successful request time is 60, so the first
     * tick shows 59. The 60th tick takes it to 0 and resets the button. The 61st tick finds time
     * already 0, so it cancels and clears the timer.
     */
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 321) {
                if (time > 0) {
                    time --;
                }else{
                    if(timer != null){
                        timer.cancel();
                        timer = null;
                    }
                }
                if(time>0){
                    bt_request_code.setText(String.format(BaseApplication.readString(R.string.my_company_bind_send_validate_code_with_num), String.valueOf(time)));
                }else{
                    bt_request_code.setText(R.string.my_company_bind_send_validate_code);
                    bt_request_code.setEnabled(true);
                    bt_request_code.setBackgroundResource(R.drawable.company_shape_corners_group_content);
                }
            }
        }
    }


    /**
     * Sends the account text with dashes and spaces removed, as used for the check. On
     * success the host activity is cast to MyCompanyManagerActivity and told to refresh, so this
     * fragment must be hosted there.
     */
    private void bindPort() {
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.BIND_PORT)
                .addParams("mobile",et_account.getText().toString().trim().replaceAll("-","").replaceAll(" ",""))
                .addParams("companyId", mCompanyId)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(getActivity(), BaseApplication.readString(R.string.opreate_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            JSONObject jo = null;
                            try {
                                jo = new JSONObject(response);
                                // On success the fragment shows a toast and sets the host's
                                // refresh flag; the fragment itself stays on screen.
                                if (jo.getInt("status") == 10001) {
                                    ToastUtil.makeText(getActivity(), BaseApplication.readString(R.string.operate_successed));
                                    ((MyCompanyManagerActivity) getActivity()).setRefresh(true);
                                } else {
                                    ToastUtil.makeText(getActivity(), BaseApplication.readString(R.string.opreate_error));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(getActivity(), BaseApplication.readString(R.string.opreate_error));
                            }
                        } else {
                            ToastUtil.makeText(getActivity(), BaseApplication.readString(R.string.opreate_error));
                        }
                    }
                });
    }
}
