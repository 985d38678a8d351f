/*
 * Confirms a login started elsewhere by a QR code. newIntent puts the code's value in the intent,
 * getDate reads it into mRandomStr, and a tap on the login button sends it to the server with the
 * current user's registered mobile and stored randomStr from GlobalVar. Only a reply status of
 * 10001 is accepted, after which the activity toasts success and finishes.
 */
package com.welvano.bsnhelper.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Summary : 扫码登录
 */
@Route("QRLoginActivity")
public class QRLoginActivity extends BaseAppCompatActivity {

    public static final String RANDOM_STR = "randomStr";
    /**
     * This holds the value from the scanned code, which is sent as qrcode and is separate from the
     * user's own randomStr.
     */
    private String mRandomStr;
    @BindView(R.id.tv_login)
    TextView mTvLogin;

    public static Intent newIntent(Context context, String randomStr) {
        Intent i = new Intent(context, QRLoginActivity.class);
        i.putExtra(RANDOM_STR, randomStr);
        return i;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_qrlogin;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        mRandomStr = getIntent().getStringExtra(RANDOM_STR);
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The account fields are read from GlobalVar at each tap rather than cached in
                // this activity.
                qrLoginRequest(GlobalVar.getUserInfo().getRegMobile(), GlobalVar.getUserInfo().getRandomStr(), mRandomStr);
            }
        });
    }

    /**
     * 确认登录
     */
    private void qrLoginRequest(String account, String randomStr, String qrcode) {
        OkHttpUtils.get()
                .url(HttpInterface.Business.ACCESS_LOGIN)
                .addParams("mobile", account)
                .addParams("randomStr", randomStr)
                .addParams("qrcode", qrcode)
                .tag(this)
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int
                            id) throws Exception {
                        BaseObjectBean<String> bean = JSONObject.parseObject(response.body()
                                .string
                                        (), new TypeReference<BaseObjectBean<String>>() {}
                                .getType());
                        // Any status other than 10001 becomes an exception carrying the server's
                        // msg, so onResponse does not run and that message reaches the toast in
                        // onError.
                        if (bean.getStatus() != 10001) {
                            throw new NullPointerException(bean.getMsg());
                        }
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // For a rejected status, the message shown here is the server's msg text.
                        ToastUtil.makeText(e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        ToastUtil.makeText("登录成功");
                        // Finishing after success closes this screen and returns the user to the
                        // one that opened it.
                        finish();
                    }
                });
    }

}
