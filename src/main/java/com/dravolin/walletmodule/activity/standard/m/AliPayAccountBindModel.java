/*
 * Sends the account binding and unbinding requests for BindAccountContract as form POSTs through
 * OkHttpUtils. Each result is turned into a single String result or error on the supplied
 * BaseCallBack. Both methods run in the same order: cancel any in-flight request under their own
 * tag, report that tag to the callback, then post the form. The JSON reply is parsed into a
 * BaseObjectBean<Boolean>. A status other than 10001 is raised as an exception carrying the
 * server's msg, and only a data value of true is reported as success.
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
 * Name: AliPayAccountBindModel
 * Description: 支付宝绑定实体实现类
 */
public class AliPayAccountBindModel implements BindAccountContract.Model {
    
    /**
     * Separate tags keep the two operations independent: starting a bind cancels only an earlier
     * bind still in flight, never a pending unbind.
     */
    private static final String HTTP_TAG_BIND_ALIPAY = "http_tag_bind_alipay";
    private static final String HTTP_TAG_UN_BIND_ALIPAY = "http_tag_un_bind_alipay";

    @Override
    public void bindAccount(String userID, String payPassword, String account, String name, final BaseCallBack<String> callBack) {
        // Any earlier request with the same tag is cancelled first, so if bindAccount is called
        // twice quickly the callback hears from the newer request.
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_BIND_ALIPAY);
        if (callBack != null) {
            // The tag is handed to the callback before the request is sent; the second argument is
            // always 0 in this class.
            callBack.onTaskIdOrTag(HTTP_TAG_BIND_ALIPAY, 0);
        }

        OkHttpUtils
                .post()
                .url(HttpInterface.Pay.USER_BIND_ALIPAY)
                .tag(HTTP_TAG_BIND_ALIPAY)
                .addParams("userId", userID)
                .addParams("passwordPay", payPassword)
                .addParams("account", account)
                .addParams("name", name)
                .build()
                .execute(new Callback<Boolean>() {
                    @Override
                    public Boolean parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        // The TypeReference keeps the generic BaseObjectBean<Boolean> type at
                        // runtime so fastjson can fill the data field as a Boolean.
                        BaseObjectBean<Boolean> bean = JSONObject.parseObject(data,
                                new TypeReference<BaseObjectBean<Boolean>>() {
                                }.getType());
                        if (bean.getStatus() != 10001) {
                            // Any status other than 10001 becomes an exception whose message is
                            // the server's msg, which onError passes on through e.getMessage().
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
                            // Boolean.TRUE.equals also covers a null data field: null and false
                            // both fall to the error branch. Success is reported as the literal
                            // string "true" because the contract's callback is typed to String.
                            if (Boolean.TRUE.equals(response)) {
                                callBack.callBack("true");
                            } else {
                                callBack.onError("网络错误，请退出后重试");
                            }
                        }
                    }
                });
    }

    @Override
    public void unBindAccount(String userID, String payPassword, final BaseCallBack<String> callBack) {
        // Same cancel-then-report order as bindAccount, but under the unbind tag so it does not
        // disturb a pending bind.
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_UN_BIND_ALIPAY);
        if (callBack != null) {
            callBack.onTaskIdOrTag(HTTP_TAG_UN_BIND_ALIPAY, 0);
        }

        // Only userId and passwordPay are posted; parsing and the true-only success rule match
        // bindAccount.
        OkHttpUtils
                .post()
                .url(HttpInterface.Pay.USER_BIND_ALIPAY)
                .tag(HTTP_TAG_UN_BIND_ALIPAY)
                .addParams("userId", userID)
                .addParams("passwordPay", payPassword)
                .build()
                .execute(new Callback<Boolean>() {
                    @Override
                    public Boolean parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        BaseObjectBean<Boolean> bean = JSONObject.parseObject(data,
                                new TypeReference<BaseObjectBean<Boolean>>() {
                                }.getType());
                        if (bean.getStatus() != 10001) {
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
