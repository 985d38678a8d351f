/*
 * Sends GET requests to YueServer endpoints through OkHttpUtils to save a trip address, update
 * one, and list an expert's addresses. Each method first cancels any request carrying its tag and
 * reports that tag to the caller through onTaskIdOrTag. It then issues the request under the same
 * tag. parseNetworkResponse turns the JSON body into a BaseObjectBean and throws on any status
 * other than 10001. The caller therefore gets either a fixed message or the parsed data, never the
 * raw response.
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
import com.dravolin.expertmodule.activity.standard.c.UpdateTemporaryAddrContract;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateTemporaryAddrModel implements UpdateTemporaryAddrContract.Model {
    @Override
    public void addAddr(String tripId, String tripAddr, String expertId, String locationLat, String locationLng, String appointmentTime, final BaseCallBack<String> mCallback) {
        // Cancelling the tag first means a second call drops the earlier save instead of letting
        // two run side by side.
        OkHttpUtils.getInstance().cancelTag("SAVE_RESPOND");
        if (mCallback != null)
            mCallback.onTaskIdOrTag("SAVE_RESPOND", 0);
        OkHttpUtils.get().url(HttpInterface.YueServer.SAVE_RESPOND)
                .addParams("id", tripId)
                .addParams("tripAddr", tripAddr)
                .addParams("expertId", expertId)
                .addParams("locationLat", locationLat)
                .addParams("locationLng", locationLng)
                .addParams("appointmentTime", appointmentTime)
                .tag("SAVE_RESPOND")
                .build().execute(new Callback<BaseObjectBean<String>>() {
            @Override
            public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read once here as a string. The TypeReference keeps the generic
                // String payload type through fastjson parsing.
                String json = response.body().string();
                BaseObjectBean<String> o = JSONObject.parseObject(json, new TypeReference<BaseObjectBean<String>>() {
                }.getType());
                // 10001 is the server's success status; anything else is routed to onError
                if (o.getStatus() != 10001)
                    throw new NullPointerException("null");
                return o;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                XLog.e(e);
                if (mCallback != null)
                    mCallback.onError("添加地址失败");
            }

            @Override
            public void onResponse(BaseObjectBean<String> response, int id) {
                // The server's payload is ignored, and the caller always receives the fixed text
                // "address added".
                if (mCallback != null)
                    mCallback.callBack("添加地址成功");
            }
        });
    }

    @Override
    public void updateAddr(String tripId, String addrId, String tripAddr, String expertId, String locationLat, String locationLng, String appointmentTime, final BaseCallBack<String> mCallback) {
        OkHttpUtils.getInstance().cancelTag("UPDATE_PUSH_RESPOND");
        if (mCallback != null)
            mCallback.onTaskIdOrTag("UPDATE_PUSH_RESPOND", 0);
        OkHttpUtils.get().url(HttpInterface.YueServer.UPDATE_PUSH_RESPOND)
                .addParams("TripId", tripId)
                .addParams("AddrId", addrId)
                .addParams("tripAddr", tripAddr)
                .addParams("expertId", expertId)
                .addParams("locationLat", locationLat)
                .addParams("locationLng", locationLng)
                .addParams("appointmentTime", appointmentTime)
                .tag("UPDATE_PUSH_RESPOND")
                .build().execute(new Callback<BaseObjectBean<String>>() {
            @Override
            public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                String json = response.body().string();
                BaseObjectBean<String> o = JSONObject.parseObject(json, new TypeReference<BaseObjectBean<String>>() {
                }.getType());
                // 10001 is the server's success status; anything else is routed to onError
                if (o.getStatus() != 10001)
                    throw new NullPointerException("null");
                return o;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Any failure, including a rejected status, reaches the caller as the fixed text
                // "failed to modify address".
                XLog.e(e);
                if (mCallback != null)
                    mCallback.onError("修改地址失败");
            }

            @Override
            public void onResponse(BaseObjectBean<String> response, int id) {
                if (mCallback != null)
                    mCallback.callBack("修改地址成功");
            }
        });
    }

    @Override
    public void loadData(String userId, String expertId, final BaseCallBack<List<ExpertAddrListModel>> mCallback) {
        OkHttpUtils.getInstance().cancelTag("GET_EXPERT_ADDR_LIST");
        if (mCallback != null)
            mCallback.onTaskIdOrTag("GET_EXPERT_ADDR_LIST", 0);
        OkHttpUtils.get().url(HttpInterface.YueServer.GET_EXPERT_ADDR_LIST)
                .addParams("userId", userId)
                .addParams("expertId", expertId)
                .tag("GET_EXPERT_ADDR_LIST")
                .build().execute(new Callback<BaseObjectBean<List<ExpertAddrListModel>>>() {
            @Override
            public BaseObjectBean<List<ExpertAddrListModel>> parseNetworkResponse(Response response, int id) throws Exception {
                String json = response.body().string();
                // The full nested TypeReference makes each list element an ExpertAddrListModel
                // instead of a generic JSON object.
                BaseObjectBean<List<ExpertAddrListModel>> o = JSONObject.parseObject(json, new TypeReference<BaseObjectBean<List<ExpertAddrListModel>>>() {
                }.getType());
                // 10001 is the server's success status; anything else is routed to onError
                if (o.getStatus() != 10001)
                    throw new NullPointerException("null");
                return o;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                XLog.e(e);
                if (mCallback != null)
                    mCallback.onError("获取数据失败");
            }

            @Override
            public void onResponse(BaseObjectBean<List<ExpertAddrListModel>> response, int id) {
                if (mCallback != null)
                    mCallback.callBack(response.getData());
            }
        });
    }
}
