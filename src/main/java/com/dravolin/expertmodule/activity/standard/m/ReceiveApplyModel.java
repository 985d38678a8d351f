/*
 * Loads an expert's ExpertInfoModel and submits a new workingState through two HTTP GET calls made
 * with OkHttpUtils, each reporting to a BaseCallBack. Both methods cancel any request still
 * running under their fixed tag, pass that tag to the callback, and send the query under it. They
 * then parse the body with fastjson into a BaseObjectBean. A status other than 10001 ends in
 * onError with a fixed message, so the callback gets parsed data or a fixed text, never the
 * server's msg.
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
import com.dorremex.templib.bean.ExpertInfoModel;
import com.dravolin.expertmodule.activity.standard.c.ReceiveApplyContract;

import okhttp3.Call;
import okhttp3.Response;

public class ReceiveApplyModel implements ReceiveApplyContract.Model {
    @Override
    public void getDataInfo(String userId, String expertId, final BaseCallBack<ExpertInfoModel> mCallback) {
        // A fresh load cancels an unfinished earlier one, so only the latest load can call back.
        OkHttpUtils.getInstance().cancelTag("GET_EXPERT_MODEL");
        if (mCallback!=null){
            mCallback.onTaskIdOrTag("GET_EXPERT_MODEL",0);
        }
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_EXPERT_MODEL)
                .addParams("userId", userId)
                .addParams("expertId", expertId)
                .addParams("expertId", expertId)
                .tag("GET_EXPERT_MODEL")
                .build()

                .execute(new Callback<BaseObjectBean<ExpertInfoModel>>() {
                    @Override
                    public BaseObjectBean<ExpertInfoModel> parseNetworkResponse(Response response, int id) throws Exception {
                        // The TypeReference keeps ExpertInfoModel as the data type, so fastjson
                        // builds that object rather than a generic JSON map.
                        BaseObjectBean<ExpertInfoModel> bean = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<ExpertInfoModel>>() {
                        }.getType());
                        // A status such as 10002 throws here, so the failure is reported through
                        // onError as the fixed load-failure text.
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
                    public void onResponse(BaseObjectBean<ExpertInfoModel> response, int id) {
                        if (mCallback!=null){
                            // Hands over the parsed ExpertInfoModel unchanged.
                            mCallback.callBack(response.getData());
                        }
                    }
                });
    }

    @Override
    public void submitInfo(String userId, String workingState, String expertId, final BaseCallBack<String> mCallback) {
        // The submit uses its own tag, so changing workingState does not cancel a load that is
        // still running, and vice versa.
        OkHttpUtils.getInstance().cancelTag("IS_ACCEPT_APPOINTMENT");
        if (mCallback!=null){
            mCallback.onTaskIdOrTag("IS_ACCEPT_APPOINTMENT",0);
        }
        // workingState is sent as given; no value check happens here, so the server decides which
        // states it accepts.
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.IS_ACCEPT_APPOINTMENT)
                .addParams("userId", userId)
                .addParams("workingState", workingState)
                .addParams("expertId", expertId)
                .tag("IS_ACCEPT_APPOINTMENT")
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
                            mCallback.onError("操作失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        if (mCallback!=null){
                            // The server's data string is ignored; success is reported with a
                            // fixed text.
                            mCallback.callBack("操作成功");
                        }
                    }
                });
    }
}
