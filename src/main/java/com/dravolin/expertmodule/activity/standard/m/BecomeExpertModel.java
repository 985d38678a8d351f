/*
 * Sends the expert application and the expert edit as HTTP GETs through OkHttpUtils and reports
 * each outcome to a BaseCallBack. Both methods first cancel any request still running under their
 * own fixed tag and pass that tag to the callback. They then send the query under the same tag and
 * parse the body with fastjson into a BaseObjectBean<String>. A status other than 10001 is
 * rejected in parseNetworkResponse, so only that status reaches the success path.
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
import com.dravolin.expertmodule.activity.standard.c.BecomeExpertContract;

import okhttp3.Call;
import okhttp3.Response;

public class BecomeExpertModel implements BecomeExpertContract.Model {
    @Override
    public void submitInfo(String userId, String introduction, String specializesField, String appointmentAddress, String estimatedTime, String backgroundImgUrl, final BaseCallBack<String> mCallback) {
        // A second submission made while the first is unfinished cancels the first, so only the
        // newer request can call back.
        OkHttpUtils.getInstance().cancelTag("ADD_EXPERT");
        if (mCallback!=null){
            // The callback learns the tag before the request goes out; the id passed with it is
            // fixed at 0.
            mCallback.onTaskIdOrTag("ADD_EXPERT",0);
        }
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.ADD_EXPERT)
                .addParams("userId", userId)
                .addParams("introduction", introduction)
                .addParams("specializesField", specializesField)
                .addParams("appointmentAddress", appointmentAddress)
                .addParams("estimatedTime", estimatedTime)
                .addParams("backgroundImgUrl", backgroundImgUrl)
                .tag("ADD_EXPERT")
                .build()

                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        // The anonymous TypeReference keeps the String type argument of
                        // BaseObjectBean, which a plain class literal would lose.
                        BaseObjectBean<String> bean = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                        // Any status other than 10001, say 10002, throws. The callback is then
                        // given the fixed failure text from onError, so the server's msg is
                        // dropped for submissions.
                        if (bean.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback!=null){
                            // Network errors, bad JSON and rejected statuses all produce this same
                            // fixed text.
                            mCallback.onError("提交申请失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        if (mCallback!=null){
                            // The bean's data is not read; success is reported with a fixed text.
                            mCallback.callBack("提交申请成功");
                        }
                    }
                });
    }

    @Override
    public void editInfo(String userId, String introduction, String specializesField, String appointmentAddress, String estimatedTime, String backgroundImgUrl, String expertId, final BaseCallBack<String> mCallback) {
        // EDIT_EXPERT is separate from ADD_EXPERT, so an edit cancels only an earlier edit, never
        // a pending submission.
        OkHttpUtils.getInstance().cancelTag("EDIT_EXPERT");
        if (mCallback!=null){
            mCallback.onTaskIdOrTag("EDIT_EXPERT",0);
        }
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.EDIT_EXPERT)
                .addParams("userId", userId)
                .addParams("introduction", introduction)
                .addParams("specializesField", specializesField)
                .addParams("appointmentAddress", appointmentAddress)
                .addParams("estimatedTime", estimatedTime)
                .addParams("backgroundImgUrl", backgroundImgUrl)
                .addParams("expertId", expertId)
                .tag("EDIT_EXPERT")
                .build()

                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> bean = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                        if (bean.getStatus() != 10001) {
                            // Here the exception carries the server's msg, and onError forwards
                            // e.getMessage(), so a rejected edit shows the server's text. A
                            // network failure shows the exception's own message instead, which may
                            // be null.
                            throw new NullPointerException(bean.getMsg());
                        }
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback!=null){
                            mCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        if (mCallback!=null){
                            mCallback.callBack("提交申请成功");
                        }
                    }
                });
    }
}
