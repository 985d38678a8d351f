/*
 * Loads the wallet user's details by POSTing userId to HttpInterface.Pay.USER_DETAIL, then
 * delivers a WalletUserDetailBean or an error message to a BaseCallBack. The caller passes a Class
 * object as the request tag. Before sending, requestUserDetail cancels any earlier request under
 * that tag through cancelHttp, and the caller can call cancelHttp with the same Class to drop a
 * pending request.
 */
package com.dravolin.walletmodule.activity.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.walletmodule.model.WalletUserDetailBean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Name: UserDetailModel
 * Description: 个人详细信息Model
 */
public class UserDetailModel {
    /**
     * 获取用户信息
     *
     * @param requestTag 取消访问tag
     * @param userId     用户id
     * @param callBack   返回回调
     */
    public void requestUserDetail(Class requestTag, String userId, final BaseCallBack<WalletUserDetailBean> callBack) {
        // Routing through cancelHttp puts internal and external cancellation on the same call, so
        // a second requestUserDetail with the same Class cancels the first.
        cancelHttp(requestTag);
        OkHttpUtils
                .post()
                .tag(requestTag)
                .url(HttpInterface.Pay.USER_DETAIL)
                .addParams("userId", userId)
                .build()
                .execute(new Callback<WalletUserDetailBean>() {
                    @Override
                    public WalletUserDetailBean parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        BaseObjectBean<WalletUserDetailBean> bean = JSONObject.parseObject(data,
                                new TypeReference<BaseObjectBean<WalletUserDetailBean>>() {}.getType());

                        if (bean.getStatus() != 10001) {
                            // A status other than 10001 is thrown with the server's msg as the
                            // exception message, which onError forwards to the callback.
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
                    public void onResponse(WalletUserDetailBean response, int id) {
                        if (callBack != null) {
                            // A passing status with a missing data field is turned into an error
                            // with a fixed message, so callBack is only ever given a non-null
                            // bean.
                            if (response == null) {
                                callBack.onError("获取数据失败");
                            } else {
                                callBack.callBack(response);
                            }
                        }
                    }
                });
    }

    /**
     * 取消网络访问
     *
     * @param tag
     */
    public void cancelHttp(Class tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
