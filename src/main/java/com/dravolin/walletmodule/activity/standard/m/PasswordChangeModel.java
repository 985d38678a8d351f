/*
 * Implements PasswordContract.Model: setting, changing and resetting the payment password. Each
 * operation is a form POST through OkHttpUtils whose reply is parsed into a
 * BaseObjectBean<String>. The three methods share one shape: cancel any in-flight request under
 * that method's own tag, report the tag to the callback, post the form, then map the reply to one
 * callback call. A status other than 10001 surfaces as onError with the server's msg. A reply that
 * passes the status check but carries empty data is also reported as an error, with a fixed
 * message.
 */
package com.dravolin.walletmodule.activity.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.walletmodule.activity.standard.c.PasswordContract;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Name: PasswordChangeModel
 * Description: 密码管理实体实现类
 */
public class PasswordChangeModel implements PasswordContract.Model {
    
    /**
     * One tag per operation, so each method cancels only its own earlier request; for example,
     * starting forgotPassword leaves a pending set-password request untouched.
     */
    private static final String HTTP_TAG_SET_PASSWORD = "http_tag_set_password";
    private static final String HTTP_TAG_UPDATE_PASSWORD = "http_tag_update_password";
    private static final String HTTP_TAG_FORGOT_PASSWORD = "http_tag_forgot_password";
    

    @Override
    public void setPassword(String userID, String password, final BaseCallBack<String> callBack) {
        // The cancel comes before the new request, so after two quick setPassword calls only the
        // second one can reach the callback.
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_SET_PASSWORD);
        if (callBack != null) {
            // The tag is handed to the callback before sending, with 0 as the second argument in
            // every method of this class.
            callBack.onTaskIdOrTag(HTTP_TAG_SET_PASSWORD, 0);
        }

        OkHttpUtils
                .post()
                .tag(HTTP_TAG_SET_PASSWORD)
                .url(HttpInterface.Pay.USER_SET_PASSWORD)
                .addParams("userId", userID)
                .addParams("password", password)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        // The TypeReference preserves the generic BaseObjectBean<String> type so
                        // fastjson reads the data field as a String.
                        BaseObjectBean<String> bean = JSONObject.parseObject(data,
                                new TypeReference<BaseObjectBean<String>>() {
                                }.getType());

                        if (bean.getStatus() != 10001) {
                            // A non-10001 status is thrown so the request takes the failure path,
                            // with the server's msg as the exception message.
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
                    public void onResponse(String response, int id) {
                        if (callBack != null) {
                            // Success needs a non-empty data string, which is passed on unchanged.
                            // An empty one is treated as a connection failure and reported with a
                            // fixed message.
                            if (!StringUtil.isEmpty(response)) {
                                callBack.callBack(response);
                            } else {
                                callBack.onError("与服务器连接失败");
                            }
                        }
                    }
                });
    }
    
    @Override
    public void updatePassword(String userID, String oldPassword, String newPassword, final BaseCallBack<String> callBack) {
        // Same cancel-then-report order as setPassword, under the update tag.
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_UPDATE_PASSWORD);
        if (callBack != null) {
            callBack.onTaskIdOrTag(HTTP_TAG_UPDATE_PASSWORD, 0);
        }

        // The old and new passwords are posted together with userId in one request; parsing and
        // reply handling are the same as in setPassword.
        OkHttpUtils
                .post()
                .tag(HTTP_TAG_UPDATE_PASSWORD)
                .url(HttpInterface.Pay.USER_UPDATE_PASSWORD)
                .addParams("userId", userID)
                .addParams("oldPassword", oldPassword)
                .addParams("newPassword", newPassword)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        BaseObjectBean<String> bean = JSONObject.parseObject(data,
                                new TypeReference<BaseObjectBean<String>>() {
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
                    public void onResponse(String response, int id) {
                        if (callBack != null) {
                            // Same rule as setPassword: empty data counts as failure even when the
                            // status check passed.
                            if (!StringUtil.isEmpty(response)) {
                                callBack.callBack(response);
                            } else {
                                callBack.onError("与服务器连接失败");
                            }
                        }
                    }
                });
    }
    
    @Override
    public void forgotPassword(String userID, String IDCard, final BaseCallBack<String> callBack) {
        // Same cancel-then-report order, under the forgot-password tag.
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_FORGOT_PASSWORD);
        if (callBack != null) {
            callBack.onTaskIdOrTag(HTTP_TAG_FORGOT_PASSWORD, 0);
        }

        // The IDCard argument is sent under the form key cardId.
        OkHttpUtils
                .post()
                .tag(HTTP_TAG_FORGOT_PASSWORD)
                .url(HttpInterface.Pay.USER_FORGOT_PASSWORD)
                .addParams("userId", userID)
                .addParams("cardId", IDCard)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        BaseObjectBean<String> bean = JSONObject.parseObject(data,
                                new TypeReference<BaseObjectBean<String>>() {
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
                    public void onResponse(String response, int id) {
                        if (callBack != null) {
                            // Non-empty data is passed on as the result; empty data becomes an
                            // error with the same fixed message as the other two methods.
                            if (!StringUtil.isEmpty(response)) {
                                callBack.callBack(response);
                            } else {
                                callBack.onError("与服务器连接失败");
                            }
                        }
                    }
                });
    }
}
