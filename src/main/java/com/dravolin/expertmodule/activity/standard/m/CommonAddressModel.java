/*
 * Implements the common-address model with three HTTP GET calls through OkHttpUtils: list an
 * expert's addresses, delete one, and add one with coordinates. Each method cancels any request
 * still running under its fixed tag, reports that tag to the callback, and sends the query under
 * the same tag. It then parses the body with fastjson into a BaseObjectBean. A status other than
 * 10001 is rejected in parseNetworkResponse, and each failure path hands the callback a fixed
 * message, so no server or exception text reaches it.
 */
package com.dravolin.expertmodule.activity.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.ExpertAddrListModel;
import com.dravolin.expertmodule.activity.standard.c.CommonAddressContract;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommonAddressModel implements CommonAddressContract.Model {
    @Override
    public void loadData(String userId, String expertId, final BaseCallBack<List<ExpertAddrListModel>> mCallback) {
        // Each operation has its own tag, so reloading the list cancels only an earlier load, not
        // a pending delete or add.
        OkHttpUtils.getInstance().cancelTag("GET_EXPERT_ADDR_LIST");
        if (mCallback!=null){
            // The tag is given to the callback before the request is sent, so it is known even if
            // the request fails at once.
            mCallback.onTaskIdOrTag("GET_EXPERT_ADDR_LIST",0);
        }
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_EXPERT_ADDR_LIST)
                .addParams("userId", userId)
                .addParams("expertId", expertId)
                .tag("GET_EXPERT_ADDR_LIST")
                .build()

                .execute(new Callback<BaseObjectBean<List<ExpertAddrListModel>>>() {
                    @Override
                    public BaseObjectBean<List<ExpertAddrListModel>> parseNetworkResponse(Response response, int id) throws Exception {
                        // The TypeReference keeps the nested List<ExpertAddrListModel> type, so
                        // fastjson builds typed list elements rather than untyped JSON objects.
                        BaseObjectBean<List<ExpertAddrListModel>> bean = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<List<ExpertAddrListModel>>>() {
                        }.getType());
                        // With status 10001 the bean passes through. Any other value, say 20000,
                        // throws, so this response never reaches onResponse and the failure text
                        // is reported instead.
                        if (bean.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback!=null){
                            mCallback.onError("获取数据失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<List<ExpertAddrListModel>> response, int id) {
                        if (mCallback!=null){
                            // Passes the parsed data straight to the callback with no empty-list
                            // check.
                            mCallback.callBack(response.getData());
                        }
                    }
                });
    }

    @Override
    public void delete(String userId, String expertId,String expertAddrId, final BaseCallBack<String> mCallback) {
        // A new delete cancels any unfinished one. Deleting two addresses in quick succession can
        // therefore cancel the first request if it has not yet finished.
        OkHttpUtils.getInstance().cancelTag("DELETE_EXPERT_ADDR");
        if (mCallback!=null){
            mCallback.onTaskIdOrTag("DELETE_EXPERT_ADDR",0);
        }
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.DELETE_EXPERT_ADDR)
                .addParams("userId", userId)
                .addParams("expertId", expertId)
                .addParams("expertAddrId", expertAddrId)
                .tag("DELETE_EXPERT_ADDR")
                .build()

                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> bean = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                        if (bean.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback!=null){
                            mCallback.onError("删除地址失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        if (mCallback!=null){
                            // The success message is fixed; the server's data string for the
                            // delete is not read.
                            mCallback.callBack("删除地址成功");
                        }
                    }
                });
    }

    @Override
    public void addAddr(String userId, String expertId, String expertAddrId, String address, String locationLat, String locationLng, final BaseCallBack<String> mCallback) {
        // The address text is sent as address and the coordinates as locationLat and locationLng,
        // exactly as the caller formatted them; nothing here converts or checks them.
        OkHttpUtils.getInstance().cancelTag("ADD_EXPERT_ADDR");
        if (mCallback!=null){
            mCallback.onTaskIdOrTag("ADD_EXPERT_ADDR",0);
        }
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.ADD_EXPERT_ADDR)
                .addParams("userId", userId)
                .addParams("expertId", expertId)
                .addParams("expertAddrId", expertAddrId)
                .addParams("address", address)
                .addParams("locationLat", locationLat)
                .addParams("locationLng", locationLng)
                .tag("ADD_EXPERT_ADDR")
                .build()

                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> bean = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                        if (bean.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback!=null){
                            // As in the other two methods, a rejected status and a network error
                            // both produce the same fixed text.
                            mCallback.onError("添加地址失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        if (mCallback!=null){
                            mCallback.callBack("添加地址成功");
                        }
                    }
                });
    }
}
