/*
 * Lets a user reset a forgotten password by phone. Tapping the code button sends an SMS code
 * request and, on success, starts the base class countdown, which reports back through
 * cutTimeCallBack. Submitting first checks the inputs locally and shows a progress dialog. It then
 * makes two requests in order: one to check the code, then one to post the new password. The three
 * replies use different success values: 1000 in "code", then 100 in "code", then 10001 in
 * "status". Every way the change flow can end goes through returnMsg.
 */
package com.welvano.bsnhelper.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPasswordFragment extends LoginBaseFragment {

    private EditText phoneEdit, passwordEdit, verifyCodeEdit;
    /**
     * verifyCodeBtn is only assigned on the first tap of the code button; cutTimeCallBack relies
     * on the countdown starting after that tap.
     */
    private TextView verifyCodeBtn, changePasswordBtn, contactServiceBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Indeterminate progress with autoDismiss off, so the dialog stays open until cancelled in
     * code.
     */
    @Override
    protected MaterialDialog.Builder initDialogBuilder() {
        return new MaterialDialog.Builder(getActivity())
                .title("正在请求修改")
                .content("请等待...")
                .progress(true, 0)
                .autoDismiss(false);
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_forget_password;
    }

    @Override
    protected void initView(View view) {
        //手机
        phoneEdit = NewLoginActivity.refreshItemLayout((LinearLayout) view.findViewById(R.id.layout_forget_phone), "手机号码", -1, "您的手机号码", null, null);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        //密码
        passwordEdit = NewLoginActivity.refreshItemLayout((LinearLayout) view.findViewById(R.id.layout_forget_password), "设置密码", -1, "6-16位密码", null, null);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        //验证码
        verifyCodeEdit = NewLoginActivity.refreshItemLayout((LinearLayout) view.findViewById(R.id.layout_forget_verify_code), "验证码", -1, null, "获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is the button itself. It stays disabled until a failure path or
                // the end of the countdown enables it again, which prevents duplicate requests.
                verifyCodeBtn = (TextView) v;
                verifyCodeBtn.setEnabled(false);
                requestVerifyCode();
            }
        });

        verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        //修改密码
        changePasswordBtn = (TextView) view.findViewById(R.id.tv_forget_change_password);

        //联系客服
        contactServiceBtn = (TextView) view.findViewById(R.id.tv_forget_contact_service);
    }

    /**
     * 验证码获取
     */
    private void requestVerifyCode() {
        // Drops any earlier code request still pending under this fragment's tag, so only the
        // latest reply updates the button.
        OkHttpUtils.getInstance().cancelTag(this);
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(getActivity(), "请填写手机号");
            // Without this the button would stay disabled after an empty phone number.
            verifyCodeBtn.setEnabled(true);
        } else {
            verifyCodeBtn.setText("验证码发送中");
            OkHttpUtils.get().url(HttpInterface.Validate.GENARATE_CODE)
                    .addParams("mobile", phone)
                    .addParams("code", "101")
                    .tag(this).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.makeText(getActivity(), "网络错误");
                    verifyCodeBtn.setText("获取验证码");
                    verifyCodeBtn.setEnabled(true);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // On success the button stays disabled, and cutTimeCallBack takes over its
                        // label.
                        if (1000 == object.getInt("code")) {
                            startCutTimeHandler();
                        } else {
                            ToastUtil.makeText(getActivity(), object.getString("msg"));
                            verifyCodeBtn.setEnabled(true);
                            verifyCodeBtn.setText("获取验证码");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.makeText(getActivity(), "服务器错误");
                        verifyCodeBtn.setText("获取验证码");
                        verifyCodeBtn.setEnabled(true);
                    }
                }
            });
        }
    }

    @Override
    protected void bindEvent() {
        //修改密码
        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeated submits; each validation failure below and each reply
                // handled through returnMsg enables it again.
                changePasswordBtn.setEnabled(false);
                changePassword();
            }
        });
        contactServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button opens the dialer with the service number; the positive
                // button only closes the dialog.
                new MaterialDialog.Builder(getActivity())
                        .content(getString(com.norrotor.postbar.R.string.regist_chat_custom_service) + "\n" + getString(com.norrotor.postbar.R.string.regist_custom_tel_num_2))
                        .negativeText(getString(com.norrotor.postbar.R.string.regist_call_tel))
                        .positiveText(getString(com.norrotor.postbar.R.string.regist_call_later))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // ACTION_DIAL only fills in the dialer and does not place the
                                // call, so no call permission is used.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(com.norrotor.postbar.R.string.regist_custom_tel_num_3))); //联系客服电话
                                startActivity(intent); //启动
                            }
                        })
                        .show();
            }
        });
    }


    @Override protected void cutTimeCallBack(int time) {
        // For example, time 59 shows the remaining seconds in the label; at 0 the default label
        // returns and the button works again.
        if (time > 0) {
            verifyCodeBtn.setText("重新获取(" + time + ")秒");
        } else {
            verifyCodeBtn.setText("获取验证码");
            verifyCodeBtn.setEnabled(true);
        }
    }


    /**
     * 修改密码
     */
    private void changePassword() {
        final String phone = phoneEdit.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count toward its length and
        // are sent as typed.
        final String password = passwordEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(getActivity(), "请填写手机号码");
            changePasswordBtn.setEnabled(true);
            return;
        }

        if (password.isEmpty()) {
            ToastUtil.makeText(getActivity(), "请填写密码");
            changePasswordBtn.setEnabled(true);
            return;
        }

        // Both limits are inclusive: 5 characters are rejected, while 6 and 16 are accepted.
        if (password.length() < 6 || 16 < password.length()) {
            ToastUtil.makeText(getActivity(), "密码长度不符合要求");
            changePasswordBtn.setEnabled(true);
            return;
        }

        if (StringUtil.isEmpty(verifyCode)) {
            ToastUtil.makeText(getActivity(), "请输入验证码");
            changePasswordBtn.setEnabled(true);
            return;
        }
        //校验验证码
        dialogShow();
        // The progress dialog shown above is closed only through returnMsg, including on the
        // successful path.
        checkVerifyCode(phone, password, verifyCode);

    }

    /**
     * This request has no tag, so the cancelTag call in requestVerifyCode cannot cancel it.
     */
    private void checkVerifyCode(final String phone, final String password, String verifyCode) {
        OkHttpUtils.get().url(HttpInterface.Validate.CHECK_VALIDATACODE)
                .addParams("mobile", phone)
                .addParams("vCode", verifyCode)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                returnMsg("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A code other than 100 shows the server's "msg", and the password request is
                    // never sent.
                    if (100 == object.getInt("code")) {
                        toChangePassword(phone, password);
                    } else {
                        returnMsg(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    returnMsg("服务器错误");
                }


            }
        });

    }

    private void toChangePassword(String phone, String password) {
        // Sent as a POST with the phone, the new password and an empty "cid".
        OkHttpUtils.post().url(HttpInterface.Welvano.FORGET_PASSWORD)
                        .addParams("regMobile", phone)
                        .addParams("newPassword", password)
                        .addParams("cid", "")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        returnMsg("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Success here is read from "status", not "code"; a reply with no
                            // "status" key throws and reports a server error.
                            if (10001 == object.getInt("status")) {
                                returnMsg("修改密码成功，请重新登录");
                                // Returns to the previous fragment on the back stack once the
                                // success message has been shown.
                                getActivity().getSupportFragmentManager().popBackStack();
                            } else {
                                returnMsg(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            returnMsg("服务器错误");
                        }

                    }
                });
    }

    /**
     * Shows the message, enables the submit button again and closes the progress dialog.
     */
    private void returnMsg(String msg){
        ToastUtil.makeText(getActivity(),msg);
        changePasswordBtn.setEnabled(true);
        dialogCancel();
    }

}
