/*
 * Runs the identity-verification form: the phone row is filled from the logged-in user and locked,
 * and the user types a name and ID number. Tapping the toolbar's right button shows a blocking
 * progress dialog, waits 500 ms on a worker thread, then returns to the UI thread to run
 * toCheckIdCard. That method checks the fields and sends them to the server. On success it stores
 * the new grade, the name and a masked ID, then calls refreshHeadImg. refreshHeadImg fetches the
 * avatar URL, closes this screen and notifies user-info observers. Every step shares one lazily
 * built progress dialog, and each ending path dismisses it.
 */
package com.welvano.bsnhelper.activity.more;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvano.bsnhelper.activity.login.NewLoginActivity;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.LevelUtl;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationIdCardFragment extends BaseAppFragment {


    @BindView(R.id.navigation_header)
    CustomToolBar headerNavigation;

    @BindView(R.id.authentication_fail_hint)
    TextView hintView;

    @BindView(R.id.tv_authentication_contact_service)
    TextView contactServiceView;

    //手机号
    private EditText phoneEdit;
    //姓名
    private EditText nameEdit;
    //身份证
    private EditText idCardEdit;

    /**
     * Built on first use by getProgerssDialog and reused for every attempt. It cannot be
     * cancelled, so it stays on screen until some path dismisses it.
     */
    private MaterialDialog progerssDialog;

    @Override
    protected int setLayout() {
        return R.layout.fragment_authentication_id_card;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // refreshItemLayout fills the included row with a label and hint and returns the row's
        // EditText. That EditText is kept so toCheckIdCard can read its text later.
        phoneEdit = NewLoginActivity.refreshItemLayout((LinearLayout) getCurrentView().findViewById(R.id.authentication_phone), "手机号码", -1, "", null, null);
        // The phone number always comes from the current user and is made read-only in bindEvent,
        // so the check is sent with the registered number.
        phoneEdit.setText(GlobalVar.getUserInfo().getRegMobile());
        nameEdit = NewLoginActivity.refreshItemLayout((LinearLayout) getCurrentView().findViewById(R.id.authentication_name), "姓名", -1, "您的姓名", null, null);
        idCardEdit = NewLoginActivity.refreshItemLayout((LinearLayout) getCurrentView().findViewById(R.id.authentication_id_card), "身份证号", -1, "您的身份证号", null, null);
        // The ID field offers a Done key, and the key listener below accepts only digits plus x or
        // X, so an ID whose last character is X can still be typed.
        idCardEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        String idCardChar = "0123456789xX";
        idCardEdit.setKeyListener(DigitsKeyListener.getInstance(idCardChar));
        // Underlines the contact-service text so it reads as a link.
        contactServiceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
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

    @Override
    public void bindEvent() {
        phoneEdit.setEnabled(false);
        headerNavigation.setRightTextBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // The dialog is shown and any earlier failure hint hidden before the wait. The
                // hint comes back only on the network-error and non-1000 paths.
                getProgerssDialog().show();
                hintView.setVisibility(View.GONE);
                // sleep calls back on its own worker thread after 500 ms, so anything that touches
                // views must be posted back to the UI thread as below.
                sleep(500, new BaseCallBack<Object>() {
                    @Override
                    public void callBack(Object callBack) {
                        // 回到主线程：toCheckIdCard 要弹提示、关进度框
                        final android.app.Activity activity = getActivity();
                        // If the fragment has been detached during the wait, getActivity returns
                        // null and the check is skipped.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toCheckIdCard();
                            }
                        });
                    }

                    @Override
                    public void onError(String exceptionMsg) {

                    }

                    @Override
                    public void onTaskIdOrTag(String tag, int taskId) {

                    }
                });
            }
        });

        contactServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers to call customer service. The positive button opens the dialer with a
                // number from a string resource; ACTION_DIAL only fills the dialer and does not
                // place the call.
                new MaterialDialog.Builder(getActivity())
                        .content(getString(com.norrotor.postbar.R.string.regist_chat_custom_service) + "\n" + getString(com.norrotor.postbar.R.string.regist_custom_tel_num_2))
                        .negativeText(getString(com.norrotor.postbar.R.string.regist_call_later))
                        .positiveText(getString(com.norrotor.postbar.R.string.regist_call_tel))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(com.norrotor.postbar.R.string.regist_custom_tel_num_3)));//跳转到拨号界面，同时传递电话号码
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * 实名认证
     */
    private void toCheckIdCard() {
        // The fields are checked in order: phone, then name, then ID. The first empty one gets its
        // own toast and dismisses the dialog, so only one message shows. The ID format is limited
        // only by the key listener.
        String mobile = phoneEdit.getText().toString().trim();
        final String realName = nameEdit.getText().toString().trim();
        final String idCard = idCardEdit.getText().toString().trim();
        if (StringUtil.isEmpty(mobile)) {
            showToast("未检测到手机号码");
            getProgerssDialog().dismiss();
        } else if (StringUtil.isEmpty(realName)) {
            showToast("请输入您的姓名");
            getProgerssDialog().dismiss();
        } else if (StringUtil.isEmpty(idCard)) {
            showToast("请输入您的身份证");
            getProgerssDialog().dismiss();
        } else {
            // A GET with mobile, realName and idCard. The reply must be JSON carrying "msg" and
            // "code"; if either is missing, the JSONException branch handles it.
            OkHttpUtils.get().url(HttpInterface.Validate.CHECK_ID_CARD)
                    .addParams("mobile", mobile)
                    .addParams("realName", realName)
                    .addParams("idCard", idCard)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.makeText(getActivity(), "网络错误");
                            hintView.setVisibility(View.VISIBLE);
                            getProgerssDialog().dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                // Code 1000 means verified. The dialog is left open on purpose,
                                // because refreshHeadImg's callbacks dismiss it once the avatar
                                // request finishes.
                                if (jsonObject.getInt("code") == 1000) {
                                    GlobalVar.updateUserInfo("UserGrade", LevelUtl.LevelPermission.CI.getStringName());
                                    GlobalVar.updateUserInfo("RegName", realName);
                                    // Keeps only the first and last character with 16 asterisks
                                    // between them. An 18-character ID therefore stays 18
                                    // characters long, with characters 2 to 17 hidden.
                                    GlobalVar.updateUserInfo("regCID", idCard.substring(0, 1) + "****************" + idCard.substring(idCard.length() - 1));
                                    refreshHeadImg(realName);
                                    //刷新用户头像到本地库
                                } else {
                                    hintView.setVisibility(View.VISIBLE);
                                    getProgerssDialog().dismiss();
                                }
                                // The server message is toasted on both success and failure;
                                // showToast drops it if it is empty.
                                showToast(msg);
                            } catch (JSONException e) {
                                showToast("数据解析错误");
                                getProgerssDialog().dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Asks for the avatar URL of the newly named user. Status 10001 stores the URL, leaves this
     * screen and notifies observers. A network error, any other status or unreadable JSON all lead
     * to errorToLogin.
     */
    private void refreshHeadImg(String regName) {
        OkHttpUtils.get().url(HttpInterface.Welvano.GET_USER_HEAD_IMG)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("regName", regName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getProgerssDialog().dismiss();
                        errorToLogin();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing, so the dialog closes whatever the outcome.
                        getProgerssDialog().dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status") == 10001) {
                                GlobalVar.updateUserInfo("ImgUrl", jsonObject.getString("data"));
                                if (getActivity() != null) {
                                    // Pops this fragment, which AuthenticationMainFragment added
                                    // with addToBackStack, back to the screen underneath.
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                                // Observers are notified after ImgUrl is saved, so a refresh such
                                // as AuthenticationMainFragment.refreshView sees the new grade and
                                // name.
                                GlobalVar.getUserInfoManger().notifyUserInfoChanged();
                            } else {
                                errorToLogin();
                            }
                        } catch (JSONException e) {
                            errorToLogin();
                        }
                    }
                });
    }

    /**
     * Shows a single-button notice. Confirming sends the local broadcast action "logout"; nothing
     * here signs the user out directly.
     */
    private void errorToLogin() {
        new MaterialDialog.Builder(getActivity())
                .content("用户信息已经更改请重新登录")
                .positiveText(com.dorremex.basemoudle.R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("logout"));
                    }
                })
                .show();
    }

    /**
     * Skips empty messages, so a blank server "msg" produces no toast.
     */
    private void showToast(String msg) {
        if (!StringUtil.isEmpty(msg)) {
            ToastUtil.makeText(getActivity(), msg);
        }
    }

    /**
     * Creates the indeterminate, non-cancelable dialog only on first call and returns the same
     * instance afterwards, so show and dismiss always act on one dialog.
     */
    private MaterialDialog getProgerssDialog() {
        if (progerssDialog == null) {
            progerssDialog = new MaterialDialog.Builder(getActivity())
                    .title("身份认证")
                    .content("正在认证身份，请稍后...")
                    .cancelable(false)
                    .progress(true, 100)
                    .build();
        }
        return progerssDialog;
    }

    /**
     * Starts a new thread for each call and invokes the callback with null after the delay. It
     * also does so if the sleep is interrupted, so the caller continues either way, on that worker
     * thread.
     */
    private void sleep(final long time, final BaseCallBack<Object> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    if (callback != null) {
                        callback.callBack(null);
                    }
                } catch (InterruptedException e) {
                    if (callback != null) {
                        callback.callBack(null);
                    }
                }
            }
        }).start();

    }
}
