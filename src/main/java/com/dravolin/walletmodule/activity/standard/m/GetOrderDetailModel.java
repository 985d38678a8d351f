/*
 * Fetches one order's details by POSTing its orderId to HttpInterface.Pay.ORDER_DETAIL, then hands
 * the parsed TransactionDetailModel, or the failure message, to a BaseCallBack. The caller
 * supplies a Class object as the request tag. Calling cancelHttp with the same Class cancels the
 * request, and each new getOrderDetail call first cancels any earlier one under that tag.
 */
package com.dravolin.walletmodule.activity.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dravolin.walletmodule.model.TransactionDetailModel;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Name: GetOrderDetailModel
 */
public class GetOrderDetailModel {

    /**
     * 获取订单详情
     *
     * @param requestTag
     * @param orderId
     * @param callBack
     */
    public void getOrderDetail(Class requestTag, String orderId, final BaseCallBack<TransactionDetailModel> callBack) {
        // Unlike the contract-based models, this method does not report the tag to the callback;
        // the caller already holds it because it passed it in.
        OkHttpUtils.getInstance().cancelTag(requestTag);
        OkHttpUtils
                .post()
                .url(HttpInterface.Pay.ORDER_DETAIL)
                .addParams("orderId", orderId)
                .tag(requestTag)
                .build()
                .execute(new Callback<TransactionDetailModel>() {
                    @Override
                    public TransactionDetailModel parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        BaseObjectBean<TransactionDetailModel> bean = JSONObject.parseObject(data,
                                new TypeReference<BaseObjectBean<TransactionDetailModel>>() {
                                }.getType());

                        // A status other than 10001 is thrown with the server's msg as the
                        // exception message, which onError forwards to the callback.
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
                    public void onResponse(TransactionDetailModel response, int id) {
                        if (callBack != null) {
                            // The parsed data is forwarded as is, with no null check, so a reply
                            // whose data field is missing reaches callBack as null.
                            callBack.callBack(response);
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
