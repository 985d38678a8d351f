/*
 * Phone-binding step after a WeChat login. The fragment gets a nickname, a head image URL and a
 * unionid, lets the user type a phone number, and requests a verification code for it. initDate
 * finds the views and bindEvent attaches listeners to them. A tap on the bind button disables it
 * and calls sendCode. On server code 1000 an InputCodeFragment carrying the phone and the three
 * WeChat fields is pushed onto the same container; any other result shows a toast. Every branch of
 * sendCode re-enables the button.
 */
package com.VelbeVo.BsnHelper.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.activity.login.InputCodeFragment;
import com.welvano.bsnhelper.activity.webview.LogoutWebActivity;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登陆的绑定
 */
public class BindPhoneFragment extends BaseAppFragment {

    private EditText phoneEdit;
    private ImageView phoneCleanBtn;
    private TextView bindPhoneBtn;
    private TextView vipContractBtn;//绑定会员服务协议按钮

    /**
     * Values of the WeChat account being bound; onCreate reads them from the arguments, and they
     * are forwarded unchanged to the code-entry step.
     */
    private String nickname;
    private String unionid;
    private String headImgUrl;

    /**
     * The parameter order is nickname, headImgUrl, unionid. Create the fragment through this
     * method, because onCreate reads getArguments() without a null check.
     */
    public static BindPhoneFragment newInstance(String nickname, String headImgUrl, String unionid) {

        Bundle args = new Bundle();
        BindPhoneFragment fragment = new BindPhoneFragment();
        args.putString("nickname", nickname);
        args.putString("unionid", unionid);
        args.putString("headImgUrl", headImgUrl);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nickname = getArguments().getString("nickname");
        unionid = getArguments().getString("unionid");
        headImgUrl = getArguments().getString("headImgUrl");
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // Looks up the views from the fragment's root view; bindEvent later attaches listeners to
        // these fields.
        initView(getCurrentView());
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

    private void initView(View view) {

        //绑定手机页面
        phoneEdit = (EditText) view.findViewById(R.id.ll_et_center_info);
        phoneCleanBtn = (ImageView) view.findViewById(R.id.layout_bind_phone_clean);
        bindPhoneBtn = (TextView) view.findViewById(R.id.tv_bind_btn);
        vipContractBtn = (TextView) view.findViewById(R.id.tv_bind_vip_contract_btn);

        // 标题
        LinearLayout navigation = (LinearLayout) view.findViewById(R.id.layout_bind_phone_navigation);
        // The title bar's left control finishes the whole hosting activity, not just this
        // fragment.
        navigation.findViewById(R.id.ll_img_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ((TextView) navigation.findViewById(R.id.ll_ll_tv_title_center)).setText(R.string.login_bind_phone);
    }

    @Override
    protected void bindEvent() {

        //绑定手机监听
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while the field holds text.
                if (editable.length() == 0) {
                 phoneCleanBtn.setVisibility(View.GONE);
                } else {
                    phoneCleanBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        phoneCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field triggers afterTextChanged, which hides this button again.
                phoneEdit.setText("");
            }
        });
        bindPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before the request so repeated taps cannot start several
                // code requests; sendCode re-enables it on every outcome.
                bindPhoneBtn.setEnabled(false);
                sendCode();
            }
        });
        vipContractBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LogoutWebActivity.class);
                intent.putExtra("Url", getString(R.string.regist_member_service_lisence_url));
                intent.putExtra("Title", getString(R.string.regist_member_service_lisence));
                startActivity(intent);
            }
        });
    }

    private void sendCode() {

        // Surrounding spaces are trimmed, so a field of only spaces counts as empty and no request
        // is sent.
        final String phoneNum = phoneEdit.getText().toString().trim();

        if (!StringUtil.isEmpty(phoneNum)) {
            // 网络操作
            OkHttpUtils.getInstance().cancelTag(this);
            // The line above cancels any request tagged with this fragment. Tagging this request
            // the same way lets a later tap cancel it.
            OkHttpUtils.get()
                    .url(HttpInterface.Validate.GENARATE_CODE)
                    .addParams("mobile", phoneNum)
                    .addParams("code", "101")
                    .tag(this)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.makeText(getActivity(), "网络错误");
                            bindPhoneBtn.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws JSONException if "code" is missing or not a
                                // number; that case lands in the catch and shows the server-error
                                // toast.
                                int code = jsonObject.getInt("code");
                                if (1000 == code) {
                                    // The code-entry fragment is added on top in the same
                                    // container, not swapped in, and goes on the back stack, so
                                    // Back returns to this phone form.
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.setCustomAnimations(R.anim.fragment_in_r_to_l,R.anim.fragment_out_l_to_r
                                            ,R.anim.fragment_in_r_to_l,R.anim.fragment_out_l_to_r);
                                    InputCodeFragment fragment = new InputCodeFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("which", false);
                                    // The field is read again when the response arrives, not taken
                                    // from phoneNum, so an edit made while the request was pending
                                    // is what gets passed on.
                                    bundle.putString("phone", phoneEdit.getText().toString().trim());
                                    bundle.putString("nickname", nickname);
                                    bundle.putString("headImgUrl", headImgUrl);
                                    bundle.putString("unionid", unionid);
                                    fragment.setArguments(bundle);
                                    transaction.add(getContainer().getId(), fragment);
                                    transaction.addToBackStack(null);
                                    transaction.commit();

                                    bindPhoneBtn.setEnabled(true);
                                } else {
                                    // Any other code shows the server's "msg" text; a missing
                                    // "msg" throws and falls into the catch.
                                    ToastUtil.makeText(getActivity(), jsonObject.getString("msg"));
                                    bindPhoneBtn.setEnabled(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(getActivity(), "服务器错误");
                                bindPhoneBtn.setEnabled(true);
                            }
                        }
                    });
        } else {
            // An empty number sends no request and only re-enables the button.
            ToastUtil.makeText(getActivity(), "请填写手机号码");
            bindPhoneBtn.setEnabled(true);
        }
    }

}
