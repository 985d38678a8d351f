/*
 * Implements TransactionListContract.Model: reading one page of the user's transaction list and
 * deleting an order, both as GET requests through OkHttpUtils. Each method cancels any in-flight
 * request under its own tag, reports that tag to the callback, then sends the query. Replies are
 * parsed into a BaseObjectBean. A status other than 10001 is thrown as an IllegalArgumentException
 * carrying the server's msg, which the callback receives through onError.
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
import com.dravolin.walletmodule.activity.standard.c.TransactionListContract;
import com.dravolin.walletmodule.model.TransactionModel;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Name: TransactionListModel
 * Description: 交易表Mode实现类
 */
public class TransactionListModel implements TransactionListContract.Model {
    
    /**
     * requestData uses one tag for every page. A call for page 1 made while a call for page 3 is
     * still in flight therefore cancels the page 3 request.
     */
    private static final String HTTP_TAG_REQUEST_DATA = "http_tag_request_data";
    private static final String HTTP_TAG_DELETE_ORDER = "http_tag_delete_order";


    @Override
    public void requestData(final String userId, final int pageNo, int pageSize, final BaseCallBack<List<TransactionModel>> callBack) {
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_REQUEST_DATA);
        if (callBack != null) {
            // The tag goes to the callback before the query is built, with 0 as the second
            // argument.
            callBack.onTaskIdOrTag(HTTP_TAG_REQUEST_DATA, 0);
        }

        OkHttpUtils
                .get()
                .tag(HTTP_TAG_REQUEST_DATA)
                .url(HttpInterface.Pay.ORDER_MYLIST)
                .tag(HTTP_TAG_REQUEST_DATA)
                .addParams("userId", userId)
                .addParams("pageNo", "" + pageNo)
                .addParams("pageSize", "" + pageSize)
                .build()
                .execute(new Callback<List<TransactionModel>>() {
                    @Override
                    public List<TransactionModel> parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        // The TypeReference keeps the full BaseObjectBean<List<TransactionModel>>
                        // type, so fastjson builds TransactionModel elements rather than generic
                        // JSON objects.
                        BaseObjectBean<List<TransactionModel>> bean = JSONObject.parseObject(data,
                                new TypeReference<BaseObjectBean<List<TransactionModel>>>() {
                                }.getType());

                        if (bean.getStatus() != 10001) {
                            throw new IllegalArgumentException(bean.getMsg());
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
                    public void onResponse(List<TransactionModel> response, int id) {
                        if (callBack != null) {
                            // The parsed list is forwarded as is, with no null or empty check
                            // here, so an empty page reaches the callback as a success.
                            callBack.callBack(response);
                        }
                    }
                });
    }

    @Override
    public void deleteOrder(String userId, String orderId, final BaseCallBack<String> callBack) {
        // Deletion has its own tag, so it never cancels a page load and a page load never cancels
        // it.
        OkHttpUtils.getInstance().cancelTag(HTTP_TAG_DELETE_ORDER);
        if (callBack != null) {
            callBack.onTaskIdOrTag(HTTP_TAG_DELETE_ORDER, 0);
        }

        OkHttpUtils
                .get()
                .tag(HTTP_TAG_DELETE_ORDER)
                .url(HttpInterface.Pay.ORDER_DELETE)
                .addParams("userId", userId)
                .addParams("orderId", orderId)
                .tag(HTTP_TAG_DELETE_ORDER)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        BaseObjectBean<String> bean = JSONObject.parseObject(data,
                                new TypeReference<BaseObjectBean<String>>() {
                                }.getType());

                        if (bean.getStatus() != 10001) {
                            throw new IllegalArgumentException(bean.getMsg());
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
                            // Empty data after a passing status check is reported as an error with
                            // a fixed message; any non-empty string is passed on as the result.
                            if (StringUtil.isEmpty(response)) {
                                callBack.onError("网络连接失败，请刷新后再试");
                            } else {
                                callBack.callBack(response);
                            }
                        }
                    }
                });
    }
}
