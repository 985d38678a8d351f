/*
 * Password login screen. The views are built in getDate, filled from the saved settings in
 * initCustomer, and wired up in bindEvent. Editing the phone number always clears the password
 * field, and each clear button shows only while its field has text. Login shows NewLoginActivity's
 * progress dialog and calls LoginUtil.LoginBySystem. Success finishes the host activity, and
 * failure blanks the saved password. "Forgot password" pushes ForgetPasswordFragment over this
 * screen.
 */
package com.welvano.bsnhelper.activity.login;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.util.LoginUtil;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;

import java.util.Map;

public class LoginByOtherFragment extends BaseAppFragment{
    private EditText phoneEdit;
    private EditText passwordEdit;
    private ImageView phoneCleanBtn, passwordCleanBtn;
    private TextView forgetPasswordBtn;
    private TextView loginBtn;

    @Override
    protected int setLayout() {
        return R.layout.fragment_login_by_other;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        // The fields are looked up here. bindEvent and initAction dereference them, so this must
        // run before both.
        initView(getCurrentView());
    }

    @Override
    protected void initCustomer() {
        initAction();
    }

    @Override
    protected void initBroadCast() {

    }

    private void initView(View view){
        forgetPasswordBtn = (TextView) view.findViewById(R.id.tv_forget_password_btn);
        loginBtn = (TextView) view.findViewById(R.id.tv_login_btn);
        phoneCleanBtn = (ImageView) view.findViewById(R.id.layout_login_phone_clean);
        passwordCleanBtn = (ImageView) view.findViewById(R.id.layout_login_password_clean);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_login_phone);
        // Null label and button text leave the row as an icon plus input. The same layout variable
        // is reused for the password row below.
        phoneEdit = NewLoginActivity.refreshItemLayout(
                layout,
                null,
                R.drawable.icon_telephone,
                "请输入11位手机号码",
                null,
                null);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout = (LinearLayout) view.findViewById(R.id.layout_login_password);
        passwordEdit = NewLoginActivity.refreshItemLayout(
                layout,
                null,
                R.drawable.icon_password,
                "请输入您的密码",
                null,
                null);
        // The combined flags give a text field with masked characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void bindEvent() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0){
                    phoneCleanBtn.setVisibility(View.GONE);
                }else {
                    phoneCleanBtn.setVisibility(View.VISIBLE);
                }
                // Any change to the number, including initAction's prefill or the clear button,
                // wipes the password field.
                passwordEdit.setText("");
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0){
                    passwordCleanBtn.setVisibility(View.GONE);
                }else {
                    passwordCleanBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        phoneCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
        passwordCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setText("");
            }
        });
        forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记密码界面
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // 设置切换动画
                transaction.setCustomAnimations(
                        R.anim.fragment_in_r_to_l,
                        R.anim.fragment_out_l_to_r,
                        R.anim.fragment_in_r_to_l,
                        R.anim.fragment_out_l_to_r);
                // add keeps this fragment underneath, and addToBackStack lets Back pop the new
                // screen off. The second animation pair plays on that pop.
                transaction.add(getContainer().getId(), new ForgetPasswordFragment());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });

    }

    private void toLogin(){
        // Neither value is trimmed. The phone is checked with StringUtil.isEmpty and the password
        // with String.isEmpty.
        final String phone = phoneEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        if (StringUtil.isEmpty(phone)){
            ToastUtil.makeText(getActivity(), "登录账号为空");
        }else if (password.isEmpty()){
            ToastUtil.makeText(getActivity(), "请输入密码");
        }else {
            loginBtn.setEnabled(false);
            // The progress dialog belongs to NewLoginActivity, reached through its static weak
            // reference, not to this fragment.
            final NewLoginActivity activity= NewLoginActivity.wekLoginActivity.get();
            activity.dialogShow();
            LoginUtil.LoginBySystem(getActivity(), phone, password, new LoginUtil.LoginCallBack() {
                @Override
                public void call(boolean isSuccess, String message) {
                    // The weak reference is read again, because the activity may have gone while
                    // the request ran.
                    NewLoginActivity loginActivity = NewLoginActivity.wekLoginActivity.get();
                    if (loginActivity != null){
                        loginActivity.dialogCancel();
                    }
                    // The dialog is closed first, then the result is dropped if this fragment is
                    // already detached.
                    if (getActivity() == null){
                        return;
                    }
                    if (isSuccess){
                        ToastUtil.makeText(getActivity(), message);
                        // Success shows the message and finishes the host activity, with no
                        // further navigation from here.
                        getActivity().finish();
                    }else {
                        ToastUtil.makeText(getActivity(), message);
                        loginBtn.setEnabled(true);
                        activity.dialogCancel();
                        // The stored "UserPassword" is blanked, so the next initAction does not
                        // prefill a failed password.
                        YL_SettingDB db = new YL_SettingDB(getActivity());
                        db.add("UserPassword", "");
                    }
                }
            });
        }
    }
    private void initAction(){
        // All saved settings are read into a map. The saved "UserName" and "UserPassword" fill the
        // two fields.
        YL_SettingDB db=new YL_SettingDB(getActivity());
        Map<String ,String> setMap=db.selectAllMap();
        String userName=setMap.get("UserName");
        String passWord=setMap.get("UserPassword");
        phoneEdit.setText(userName);
        passwordEdit.setText(passWord);
    }
}
