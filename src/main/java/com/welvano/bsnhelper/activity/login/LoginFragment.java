/*
 * Drives the phone-number login screen: the user types a number, asks for an SMS code, and on a
 * success reply the fragment pushes an InputCodeFragment carrying that number into the same
 * container. getDate finds the views through initView, and bindEvent then attaches listeners to
 * them. The other buttons open the member agreement page, start WeChat authorization using the
 * hosting NewLoginActivity's progress dialog, or push LoginByOtherFragment. Network requests are
 * tagged with this fragment so that sendCode and destoryPre can cancel them.
 */
package com.welvano.bsnhelper.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.activity.webview.LogoutWebActivity;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseAppFragment {

    @Override
    protected int setLayout() {
        return R.layout.fragment_login;
    }

    private EditText phoneEdit;
    private ImageView phoneCleanBtn;
    private TextView sendCodeBtn;
    private TextView vipContractBtn;
    private LinearLayout loginByWechatBtn;
    private LinearLayout loginByOtherWayBtn;

    @Override
    protected void destoryPre() {
        // Cancelling every request tagged with this fragment stops a pending code request from
        // calling back into views that are being torn down.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        // bindEvent dereferences every field that initView assigns, so this lookup has to happen
        // before the listeners are bound.
        initView(getCurrentView());
    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    private void initView(View view) {
        this.phoneEdit = (EditText) view.findViewById(R.id.ll_et_center_info);
        this.phoneCleanBtn = (ImageView) view.findViewById(R.id.layout_login_phone_clean);
        this.sendCodeBtn = (TextView) view.findViewById(R.id.tv_login_btn);
        this.vipContractBtn = (TextView) view.findViewById(R.id.tv_register_vip_contract_btn);
        this.loginByWechatBtn = (LinearLayout) view.findViewById(R.id.layout_login_by_wechat_btn);
        this.loginByOtherWayBtn = (LinearLayout) view.findViewById(R.id.layout_login_by_other_btn);
    }

    @Override
    protected void bindEvent() {
        this.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field holds text: typing "1" shows it,
                // and deleting back to an empty field hides it again.
                if (s.length() == 0) {
                    phoneCleanBtn.setVisibility(View.GONE);
                } else {
                    phoneCleanBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        this.phoneCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged above, which then hides this button.
                phoneEdit.setText("");
            }
        });
        this.sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace is trimmed, so input made only of spaces counts as empty and no
                // request is sent.
                String phoneNum = phoneEdit.getText().toString().trim();
                if (StringUtil.isEmpty(phoneNum)) {
                    ToastUtil.makeText(getActivity(), "请填写手机号码");
                } else {
                    // Disabling the button blocks a second tap while the request is in flight;
                    // onError and an attached onResponse turn it back on.
                    sendCodeBtn.setEnabled(false);
                    sendCode(phoneNum);
                }
            }
        });
        this.vipContractBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LogoutWebActivity.class);
                // LogoutWebActivity receives the page address under "Url" and its heading under
                // "Title", both taken from string resources.
                intent.putExtra("Url", getString(com.norrotor.postbar.R.string.regist_member_service_lisence_url));
                intent.putExtra("Title", getString(com.norrotor.postbar.R.string.regist_member_service_lisence));
                startActivity(intent);
            }
        });
        this.loginByWechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                //  有无安装微信客户端
                if (!api.isWXAppInstalled()) {
                    ToastUtil.makeText(getActivity(), "您还没有安装微信");
                } else {
                    // The login activity is reached through its static weak reference. If that
                    // activity is gone, the dialog is skipped but the authorization request still
                    // goes out; the activity's onResume cancels the dialog when the user comes
                    // back.
                    final NewLoginActivity loginActivityTemp = NewLoginActivity.wekLoginActivity.get();
                    if (loginActivityTemp != null) {
                        loginActivityTemp.dialogShow();//显示提示框
                    }
                    api.sendReq(req);
                }
            }
        });
        this.loginByOtherWayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The four animations cover enter, exit, pop-enter and pop-exit, so the same slide
                // pair plays both when the fragment is added and when back pops it.
                fragmentTransaction.setCustomAnimations(R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r, R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r);
                // The new fragment is added over this one in the same container instead of
                // replacing it. Because of addToBackStack, back returns to this screen with its
                // view still in place.
                fragmentTransaction.add(getContainer().getId(), new LoginByOtherFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode(final String phoneNum) {
        // Any earlier code request that is still pending is cancelled first, so only the latest
        // tap can lead to a handled reply.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils
                .get()
                .url(HttpInterface.Validate.GENARATE_CODE)
                .addParams("mobile", phoneNum)
                .addParams("code", "101")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(getActivity(), "网络错误");
                        sendCodeBtn.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // If the fragment has been detached when the reply arrives, there is no
                        // activity for toasts or fragment transactions, so the reply is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        sendCodeBtn.setEnabled(true);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a numeric code of 1000 counts as success. A reply such as
                            // {"code":1001,"msg":"..."} instead toasts its msg text, and a missing
                            // "code" throws into the catch below.
                            if (1000 == object.getInt("code")) {
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r, R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r);
                                InputCodeFragment fragment = new InputCodeFragment();
                                Bundle bundle = new Bundle();
                                // The next screen gets phoneNum, the number the code was sent to,
                                // regardless of later edits to the field.
                                bundle.putBoolean("which", true);
                                bundle.putString("phone", phoneNum);
                                fragment.setArguments(bundle);
                                fragmentTransaction.add(getContainer().getId(), fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            } else {
                                ToastUtil.makeText(getActivity(), object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(getActivity(), "服务器错误");
                            sendCodeBtn.setEnabled(true);
                        }
                    }
                });
    }
}
