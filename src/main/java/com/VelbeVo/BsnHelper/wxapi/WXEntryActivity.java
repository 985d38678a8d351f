/*
 * Handles the WeChat SDK callback for login authorization and for sharing. getDate builds the API
 * object and hands it the launching intent, which calls back onResp. The login path goes from auth
 * code to token (getToken) to profile (userInfo) to LoginUtil.LoginByWechat. On success it opens
 * the main screen and closes the login screen; on failure it shows a phone-binding fragment in
 * contentView. The share path hides that container and shows a result image and title. Each error
 * path shows a toast, dismisses the login screen's dialog and finishes.
 */
package com.VelbeVo.BsnHelper.wxapi;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.activity.NewMainNotifyActivity;
import com.welvano.bsnhelper.activity.login.NewLoginActivity;
import com.welvano.bsnhelper.util.LoginUtil;
import com.welvano.bsnhelper.util.WeChatUtil;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseAppCompatActivity implements IWXAPIEventHandler {


    /**
     * Compared with resp.getType() in onResp to pick the login branch (1) or the share branch (2).
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    private static final String TAG = "WXEntryActivity";

    /**
     * Holds the phone-binding fragment; it is made visible only when the WeChat login is not
     * accepted by LoginUtil, and hidden on the share path.
     */
    private FrameLayout contentView;

    @Override
    protected int setLayout() {
        return R.layout.activity_wx_share;
    }

    @Override
    protected void destoryPre() {
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        // handleIntent parses the launching intent and calls onReq or onResp on this activity, so
        // both handlers run as a result of this call.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initView() {
        // Kept in a field because the share path hides it and the bind path shows it later from
        // callbacks.
        contentView = (FrameLayout)findViewById(R.id.layout_wx_entry_bind);
        findViewById(R.id.btnBack1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXEntryActivity.this.finish();
            }
        });
    }





    @Override
    public void onReq(BaseReq baseReq) {
        XLog.e(TAG, baseReq.toString());
    }


    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:
                //登录回调
                XLog.e("微信返回","登录授权成功");
                loginInfo(resp);
                break;
            case RETURN_MSG_TYPE_SHARE:
                //分享
                XLog.e("微信返回","分享成功");
                // The share result and the binding container don't appear together, so the
                // container is hidden before shareInfo fills in the result views.
                contentView.setVisibility(View.GONE);
                shareInfo(resp);
                // Only the three codes that shareInfo maps to a picture keep the screen open until
                // the back button is pressed. For example, errCode -2 (cancel) shows "分享失败" and
                // stays, while any unmapped code closes the activity at once.
                if (resp.errCode != BaseResp.ErrCode.ERR_OK
                        && resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL
                        && resp.errCode != BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    this.finish();
                }
                break;
            default:

                XLog.e("微信返回","type："+resp.getType());

                break;

        }

    }


    private void loginInfo(BaseResp resp) {
        XLog.e("微信回调","回调 resp");
        // Cancel and denial dismiss the login dialog before closing. ERR_OK starts the token
        // request chain. Any other code only closes this activity and leaves the dialog alone.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                cancelLoginDialog();
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                cancelLoginDialog();
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                //用户同意

                String code = WeChatUtil.getCode(resp);
                // A missing code ends the flow through returnError, which also dismisses the
                // dialog.
                if (code != null) {
                    getToken(code);
                } else {
                    returnError("微信返回出错");

                }
                break;
            default:
                this.finish();
                break;
        }

    }

    // 取消弹框
    private void cancelLoginDialog() {
        // The login screen may already be gone, so get() can yield null and the dismissal is then
        // skipped.
        NewLoginActivity loginActivity = NewLoginActivity.wekLoginActivity.get();
        if (loginActivity != null) {
            loginActivity.dialogCancel();
        }
    }

    // 错误信息并且退出
    private void returnError(String error) {
        // Shared exit for every failed login step: toast, clear the login dialog, then close.
        ToastUtil.makeText(this, error);
        cancelLoginDialog();
        this.finish();
    }

    // 微信返回Token
    private void getToken(String code) {
        // The callback gets the raw response body, or null when the request failed. getString
        // throws JSONException if "access_token" or "openid" is absent, which lands in the catch
        // and reports "微信返回错误".
        WeChatUtil.getAccessTokenInfo(code, new WeChatUtil.WeChatCall<String>() {
            @Override
            public void call(String s) {
                if (s != null) {
                    // 成功
                    try {
                        JSONObject object = new JSONObject(s);
                        String token = object.getString("access_token");
                        String openid = object.getString("openid");
                        if (token != null) {
                            userInfo(token, openid);
                        } else {
                            // 回调错误
                            returnError("微信返回错误");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 回调错误
                        returnError("微信返回错误");
                    }

                } else {
                    //登录失败
                    returnError("登录失败");
                }

            }
        });
    }


    // 获取用户信息并登录
    private void userInfo(String token, String openId) {
        // Reads nickname, headimgurl and unionid from the profile JSON. A missing key throws
        // JSONException and ends in returnError. A null body is reported as a network error.
        WeChatUtil.getUserInfo(token, openId, new WeChatUtil.WeChatCall<String>() {
            @Override
            public void call(String s) {
                if (s != null) {
                    try {
                        // 获取的用户信息
                        XLog.e("WeChatUtil", "userInfo:\n" + s);
                        JSONObject jsonObject = new JSONObject(s);
                        final String nickname = jsonObject.getString("nickname");
                        final String headImgUrl = jsonObject.getString("headimgurl");
                        final String unionid = jsonObject.getString("unionid");
                        LoginUtil.LoginByWechat(WXEntryActivity.this, unionid, nickname, headImgUrl, new LoginUtil.LoginCallBack() {
                            @Override
                            public void call(boolean isSuccess, String message) {
                                // On success the main screen is started before both the login
                                // screen and this activity are finished, so the user lands on it
                                // directly.
                                if (isSuccess) {
                                    //登录回调
                                    ToastUtil.makeText(WXEntryActivity.this, message);
                                    startActivity(new Intent(WXEntryActivity.this, NewMainNotifyActivity.class));
                                    NewLoginActivity activity = NewLoginActivity.wekLoginActivity.get();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                    WXEntryActivity.this.finish();

                                } else {

                                    // Posted to the UI thread because the fragment transaction and
                                    // the visibility change touch views from a callback. The three
                                    // profile values are passed on so the binding screen can
                                    // finish the WeChat login.
                                    WXEntryActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                            ft.replace(R.id.layout_wx_entry_bind, BindPhoneFragment.newInstance(nickname,headImgUrl,unionid));
                                            ft.commit();
                                            contentView.setVisibility(View.VISIBLE);

                                        }
                                    });

                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();

                        returnError("微信返回错误");
                    }


                } else {
                    returnError("网络错误");
                }
            }
        });
    }

    // 刷新Token
    private void refreshToken(String refreshToken) {
        // Sends the refresh token; the response string is not read.
        WeChatUtil.refreshToken(refreshToken, new WeChatUtil.WeChatCall<String>() {
            @Override
            public void call(String s) {

            }
        });

    }

    //  检查Token
    private void isUseful(String token, String openId) {
        // Checks the token for the given openid; the response string is not read.
        WeChatUtil.isAccessUseful(token, openId, new WeChatUtil.WeChatCall<String>() {
            @Override
            public void call(String s) {

            }
        });
    }


    // 分享回调
    private void shareInfo(BaseResp resp) {
        //成功    errCode = 0, errStr = null
        //用户取消  errCode = -2, errStr = null
        //分享被拒  errCode = -4, errStr = null
        int drwaID = 0;
        String msg = "";
        // Only the three listed codes set a drawable; any other code leaves drwaID at 0, and the
        // view update below is skipped.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                drwaID = R.drawable.bg_share_error;
                msg = "分享失败";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                drwaID = R.drawable.bg_share_error;
                msg = "分享失败";
                break;
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                drwaID = R.drawable.bg_share_success;
                msg = "分享成功";
                break;
        }
        if (drwaID != 0) {
            // Copied into effectively final locals so the anonymous Runnable can capture them.
            int finalDrwaID = drwaID;
            String finalMsg = msg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iv_bg = (ImageView) findViewById(R.id.iv_bg);
                    iv_bg.setImageDrawable(getResources().getDrawable(finalDrwaID));
                    TextView textView = (TextView) findViewById(R.id.txtTitle1);
                    textView.setText(finalMsg);
                    // The back button is bound again here; it still just finishes the activity.
                    findViewById(R.id.btnBack1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WXEntryActivity.this.finish();
                        }
                    });
                }
            });
        }


    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when the touch falls outside the focused EditText.
        // The event is then passed on normally, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its window-relative
     * box. Example: EditText at (100,200), 300×50, gives x in 100..400 and y in 200..250. A touch
     * at (150,220) returns false, and one at (50,220) returns true. Because the comparisons are
     * strict, a touch exactly on an edge counts as outside. A null or non-EditText focus returns
     * false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Created in getDate; used only to hand the launching intent to the SDK.
     */
    private IWXAPI api;

    /**
     * Looked up lazily on the UI thread when a share result is shown.
     */
    private ImageView iv_bg;

}
