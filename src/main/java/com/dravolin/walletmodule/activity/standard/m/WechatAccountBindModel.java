/*
 * Sends the unBindAccount request by POSTing userId and passwordPay to
 * HttpInterface.Pay.BIND_WEIXIN, and reports a String result or an error message to a
 * BaseCallBack. The call cancels any earlier request under its tag that is still in flight,
 * reports the tag to the callback, then sends. The JSON reply is parsed into a
 * BaseObjectBean<Boolean>, and only a data value of true counts as success.
 */
package com.dravolin.walletmodule.activity.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.walletmodule.activity.standard.c.BindAccountContract;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Name: WechatAccountBindModel
 * Description: 微信绑定实体类  仅针对解绑逻辑
 */
public class WechatAccountBindModel implements BindAccountContract.Model {
    
    /**
     * This is the only tag in this class, so each unBindAccount call cancels the previous one if
     * it is still pending.
     */
    private static final String HTTP_TAG_UN_BIND_WECHAT = "http_tag_un_bind_wechat";

    @Override
    public void bindAccount(String userID, String payPassword, String account, String name, BaseCallBack<String> callBack) {

    }

    @Override
    public void unBindAccount(String userID, String payPassword, final BaseCallBack<String> callBack) {
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_UN_BIND_WECHAT);
        if (callBack != null) {
            // The tag reaches the callback before the request is sent, with 0 as the second
            // argument.
            callBack.onTaskIdOrTag(HTTP_TAG_UN_BIND_WECHAT, 0);
        }

        OkHttpUtils
                .post()
                .url(HttpInterface.Pay.BIND_WEIXIN)
                .addParams("userId", userID)
                .addParams("passwordPay", payPassword)
                .tag(HTTP_TAG_UN_BIND_WECHAT)
                .build()
                .execute(new Callback<Boolean>() {
                    @Override
                    public Boolean parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        BaseObjectBean<Boolean> bean = JSONObject.parseObject(data,
                                new TypeReference<BaseObjectBean<Boolean>>() {
                                }.getType());
                        if (bean.getStatus() != 10001) {
                            // A non-10001 status is thrown with the server's msg as the message,
                            // which onError forwards via e.getMessage().
                            throw new IllegalAccessException(bean.getMsg());
                        }
                        return bean.getData();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Boolean response, int id) {
                        if (callBack != null) {
                            // Null and false data both fall to the error branch with a fixed
                            // message. True is reported as the string "true" to fit the
                            // String-typed callback.
                            if (Boolean.TRUE.equals(response)) {
                                callBack.callBack("true");
                            } else {
                                callBack.onError("网络错误，请退出后重试");
                            }
                        }
                    }
                });
    }
}
