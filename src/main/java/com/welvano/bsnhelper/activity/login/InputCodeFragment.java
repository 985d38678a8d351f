/*
 * Second step of the phone login: it shows the number passed in the fragment arguments, starts the
 * 60-second resend countdown straight away, and lets the user request a new code or submit the one
 * typed in. Submitting shows the progress dialog and checks the code with the server. If the
 * "which" argument is true, it then logs in by phone. Otherwise it registers the phone against the
 * WeChat details held in the arguments and logs in through WeChat. The code-check, bind and
 * phone-login failures all end in returnMsg, which re-enables the login button and closes the
 * dialog.
 */
package com.welvano.bsnhelper.activity.login;

import android.content.Intent;
import android.net.Uri;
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
import com.welvano.bsnhelper.activity.NewMainNotifyActivity;
import com.welvano.bsnhelper.util.LoginUtil;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class InputCodeFragment extends LoginBaseFragment{

    /**
     * Read from the "phone" argument in initView. It is sent as the mobile number for the code
     * request, the code check and the WeChat bind.
     */
    private String phone;
    
    private EditText verifyCodeEdit;
    private TextView loginBtn;
    private TextView contactServiceBtn;
    /**
     * The right-hand button of the verify-code row. The click listener reassigns it to the clicked
     * view, and cutTimeCallBack rewrites its text on every countdown tick.
     */
    private TextView verifyCodeBtn;

    @Override
    protected MaterialDialog.Builder initDialogBuilder() {
        // LoginBaseFragment calls this once in onCreate, and dialogShow builds the dialog from it
        // on first use. The progress bar is indeterminate, and autoDismiss(false) keeps button
        // presses from closing the dialog, so it closes through dialogCancel.
        return new MaterialDialog.Builder(getActivity())
                .title("正在登录")
                .content("请等待...")
                .progress(true, 0)
                .autoDismiss(false);
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_input_code;
    }

    @Override
    protected void initView(View view) {
        TextView phoneTv = (TextView) view.findViewById(R.id.tv_phone_show);
        phone = getArguments().getString("phone");
        phoneTv.setText(phone);
        loginBtn = (TextView) view.findViewById(R.id.tv_login_btn);
        contactServiceBtn = (TextView) view.findViewById(R.id.tv_login_contact_service);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_input_verify_code);
        verifyCodeBtn = (TextView) layout.findViewById(R.id.ll_tv_right_btn);
        // The countdown starts as soon as the screen is built, with the button disabled. The first
        // tick arrives through the handler later, so the button is already bound by then.
        // cutTimeCallBack re-enables the button when the count reaches 0.
        startCutTimeHandler();
        verifyCodeBtn.setEnabled(false);
        // The helper fills the verify-code row with its label, hint and button text, attaches the
        // click listener to the button, and returns the row's EditText.
        verifyCodeEdit = NewLoginActivity.refreshItemLayout(
                (LinearLayout) view.findViewById(R.id.layout_input_verify_code),
                "验证码" ,
                -1,
                "输入验证码" ,
                "获取验证码",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is re-taken from the clicked view, so the disable here and
                        // the later enable or countdown text act on the view the user actually
                        // pressed.
                        verifyCodeBtn = (TextView) v;
                        verifyCodeBtn.setEnabled(false);
                        requestVerifyCode();
                    }
                });
        verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

    }

    /**
     * Any pending request tagged with this fragment is cancelled first, so repeated taps leave
     * only one code request in flight. The bind request in toBindAndLogin carries the same tag, so
     * it would be cancelled too.
     */
    private void requestVerifyCode() {
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.get().url(HttpInterface.Validate.GENARATE_CODE)
                .addParams("mobile", phone)
                .addParams("code", "101")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(getActivity(), "网络错误");
                        verifyCodeBtn.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // This endpoint reports success as code 1000. The check endpoint uses
                            // 100 and the bind endpoint uses status 10001. On any other code, the
                            // server's msg is shown and the button can be pressed again.
                            if (1000 == object.getInt("code")){
                                // If a countdown is already running, startCutTimeHandler returns
                                // false and starts nothing new. The button then stays disabled
                                // until the running countdown reaches 0.
                                startCutTimeHandler();
                            }else {
                                ToastUtil.makeText(getActivity(), object.getString("msg"));
                                verifyCodeBtn.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(getActivity(), "服务器错误");
                            verifyCodeBtn.setEnabled(true);
                        }
                    }
                });
    }

    @Override
    protected void bindEvent() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to stop a second submit. It is re-enabled in login when the input is
                // empty, or in returnMsg.
                loginBtn.setEnabled(false);
                login();
            }
        });
        contactServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打客服电话
                new MaterialDialog.Builder(getActivity())
                        .content(getString(com.norrotor.postbar.R.string.regist_chat_custom_service) + "\n" + getString(com.norrotor.postbar.R.string.regist_custom_tel_num_2))
                        .negativeText(getString(com.norrotor.postbar.R.string.regist_call_later))
                        .positiveText(getString(com.norrotor.postbar.R.string.regist_call_tel))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // ACTION_DIAL only fills the dialer with the number and the user
                                // still has to place the call, so no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL , Uri.parse(getString(com.norrotor.postbar.R.string.regist_custom_tel_num_3))) ;
                                startActivity(intent) ;
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void cutTimeCallBack(int time) {
        // Ticks arrive through the base class's handler, so this guards against a tick delivered
        // while the button field is unset.
        if (verifyCodeBtn != null) {
            // The counter thread sends 59 down to 0, one per second. For example, 59 shows
            // "重新获取(59)秒". At 0, which stopCutTimeHandler also sends, the label is restored and
            // the button is enabled.
            if (time > 0) {
                verifyCodeBtn.setText("重新获取(" + time + ")秒");
            } else {
                verifyCodeBtn.setText("获取验证码");
                verifyCodeBtn.setEnabled(true);
            }
        }
    }

    /**
     * The code is trimmed before the empty check, so spaces alone count as empty. Blank input
     * gives the login button back at once. Otherwise the dialog stays up until a callback closes
     * it.
     */
    private void login(){
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        if (StringUtil.isEmpty(verifyCode)){
            ToastUtil.makeText(getActivity(), "请输入验证码");
            loginBtn.setEnabled(true);
        }else {
            dialogShow();
            checkVerifyCode(phone, verifyCode);
        }
    }

    /**
     * This request has no tag, so cancelTag(this) in requestVerifyCode does not cancel it.
     */
    private void checkVerifyCode(final String phone, String verifyCode){
        OkHttpUtils.get().url(HttpInterface.Validate.CHECK_VALIDATACODE)
                .addParams("mobile", phone)
                .addParams("vCode", verifyCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        returnMsg("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (100 == object.getInt("code")){
                                // The boolean "which" argument picks the branch: true logs in by
                                // phone, false binds the phone to the WeChat account in the
                                // arguments.
                                if (getArguments().getBoolean("which")){
                                    LoginUtil.LoginByPhone(getActivity(), phone, new LoginUtil.LoginCallBack() {
                                        @Override
                                        public void call(boolean isSuccess, String message) {
                                            // The login result can arrive after the fragment is
                                            // detached. A null activity means the result is
                                            // dropped.
                                            if (getActivity() == null){
                                                return;
                                            }
                                            if (isSuccess){
                                                ToastUtil.makeText(getActivity(), "登录成功");
                                                Intent intent=null;
                                                // The message "FirstLogin" sends the user to
                                                // FirstRegisterActivity, and any other success goes
                                                // to the main screen. The host activity is then
                                                // finished, so Back does not return to login.
                                                if("FirstLogin".equals(message)) {
                                                    intent=new Intent(getActivity(),FirstRegisterActivity.class);
                                                }
                                                else {
                                                    intent = new Intent(getActivity(), NewMainNotifyActivity.class);
                                                }
                                                startActivity(intent);
                                                getActivity().finish();
                                            }else {
                                                returnMsg(message);
                                                //清空保存的密码
                                                YL_SettingDB db = new YL_SettingDB(getActivity());
                                                db.add("UserPassword",  "");
                                            }
                                        }
                                    });
                                }else {
                                    // This keeps the progress dialog up while the bind request
                                    // runs.
                                    dialogShow();
                                    toBindAndLogin(getArguments().getString("nickname"), phone, getArguments().getString("unionid"), getArguments().getString("headImgUrl"));
                                }
                            }else {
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
     * The nickname is sent as both regName and weixinName. Status 10001 continues to the WeChat
     * login, 10002 shows the server message, and any other status shows a generic registration
     * error.
     */
    private void toBindAndLogin(String nickName, String phone, String unionid, String headImgUrl){
        OkHttpUtils.get().url(HttpInterface.Welvano.REGISTER_WECHAT)
                .addParams("regName", nickName)
                .addParams("regMobile", phone)
                .addParams("weixinName", nickName)
                .addParams("weixinImg", headImgUrl)
                .addParams("unionid", unionid)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                returnMsg("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 10001) {
                        // returnMsg also closes the dialog and re-enables the login button here,
                        // before the WeChat login below starts.
                        returnMsg("绑定注册成功");
                        JSONObject data = jsonObject.getJSONObject("data");
                        // isNewWeixin equal to "1" sends the user to first-time registration after
                        // login. A missing data object or key throws JSONException, which ends in
                        // the "服务器错误" message.
                        toLogin(data.getString("isNewWeixin").equals("1"), unionid, nickName, headImgUrl);
                    }else if (status == 10002) {
                        returnMsg(jsonObject.getString("msg"));
                    } else {
                        returnMsg(getString(com.norrotor.postbar.R.string.regist_regist_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    returnMsg("服务器错误");
                }
            }
        });
    }

    /**
     * Logs in with the WeChat identity. On success it opens either the first-registration screen
     * or the main screen and finishes NewLoginActivity. On failure it closes that activity's
     * dialog. In both cases the host activity is finished.
     */
    private void toLogin(boolean isNewWeixin, String unionid, String nickName, String headImgUrl){
        LoginUtil.LoginByWechat(getActivity(), unionid, nickName, headImgUrl, new LoginUtil.LoginCallBack() {
            @Override
            public void call(boolean isSuccess, String message) {
                if (isSuccess){
                    Intent intent=null;
                    if(isNewWeixin) {
                        intent=new Intent(getActivity(),FirstRegisterActivity.class);
                    }
                    else {
                        intent=new Intent(getActivity(), NewMainNotifyActivity.class);
                    }
                    startActivity(intent);
                    // The login activity is held through a weak reference that may already be
                    // cleared, so each use checks for null.
                    NewLoginActivity activity = NewLoginActivity.wekLoginActivity.get();
                    if(activity != null){
                        activity.finish();
                    }
                }else {
                    NewLoginActivity activity = NewLoginActivity.wekLoginActivity.get();
                    if(activity != null){
                        activity.dialogCancel();
                    }
                }
                // This runs on both success and failure, so a failed WeChat login also closes the
                // host activity.
                getActivity().finish();
            }
        });
    }

    /**
     * Shared exit for failures: it shows the message, re-enables the login button, and closes this
     * fragment's progress dialog.
     */
    private void returnMsg(String msg){
        ToastUtil.makeText(getActivity(), msg);
        loginBtn.setEnabled(true);
        dialogCancel();
    }
}
