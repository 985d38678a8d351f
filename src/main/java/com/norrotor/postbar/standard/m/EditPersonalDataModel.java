/*
 * Fetches a user's profile and sends nickname and head-image updates, each as one GET request
 * whose JSON body is parsed into a BaseObjectBean. All three methods run the same sequence. First
 * they cancel any pending request that carries the method's fixed tag, then report that tag to the
 * callback, then issue the new request under the same tag. Parsing accepts only a status of 10001
 * and throws otherwise, so onResponse forwards only accepted data, while onError logs the
 * exception and hands the callback a fixed message text. No state is kept between calls.
 */
package com.norrotor.postbar.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.UserModel;
import com.norrotor.postbar.standard.c.EditPersonalDataContract;

import okhttp3.Call;
import okhttp3.Response;

public class EditPersonalDataModel implements EditPersonalDataContract.Model {
    @Override
    public void getDataInfo(String userId, final BaseCallBack<UserModel> mCallback) {

        // The cancel has to come before the new request is built: the new request carries this
        // same tag, so cancelling afterwards would abort it as well. With two quick calls, only
        // the second one can still deliver a result.
        OkHttpUtils.getInstance().cancelTag("GET_USER_INFO");

        if (mCallback != null){
            // The callback receives with id 0 the same tag string that is passed to cancelTag
            // above and to tag() below, before the request starts.
            mCallback.onTaskIdOrTag("GET_USER_INFO",0);
        }

        OkHttpUtils.get()
                .url(HttpInterface.YueServer.GET_USER_INFO)
                .addParams("userId", userId)
                .tag("GET_USER_INFO")
                .build()
                .execute(new Callback<BaseObjectBean<UserModel>>() {
                    @Override
                    public BaseObjectBean<UserModel> parseNetworkResponse(Response response, int id) throws Exception {
                        // The whole body is read as one string and parsed at once; the
                        // TypeReference keeps the generic UserModel type, so getData yields a
                        // UserModel rather than a raw JSON object.
                        BaseObjectBean<UserModel> resultBean = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<UserModel>>(){}.getType());
                        // Any status other than 10001 throws here, so no such bean reaches
                        // onResponse; the message "null" carries no server detail, so the log
                        // shows only that the status check failed.
                        if (resultBean.getStatus() == 10001)
                            return resultBean;
                        else
                            throw new NullPointerException("null");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception is logged in full, but the caller gets only the fixed text
                        // below, whatever the cause was.
                        XLog.e(e);
                        if (mCallback != null)
                            mCallback.onError("获取数据失败");
                    }

                    @Override
                    public void onResponse(BaseObjectBean<UserModel> response, int id) {
                        // Only the data part is forwarded; status and msg are dropped, and a null
                        // data field reaches the callback as null.
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }

    /**
     * Sends nickName as the "nickname" parameter to the update endpoint and, on status 10001,
     * reports the response's data string.
     */
    @Override
    public void getNameInfo(String userId, String nickName, final BaseCallBack<String> mCallback) {

        // This tag differs from the profile-fetch and head-image tags, so a nickname update
        // cancels only an earlier nickname update.
        OkHttpUtils.getInstance().cancelTag("UPDATE_USER_INFO");

        if (mCallback != null) {
            mCallback.onTaskIdOrTag("UPDATE_USER_INFO", 0);
        }

        OkHttpUtils.get()
                .url(HttpInterface.YueServer.UPDATE_USER_INFO)
                .addParams("userId", userId)
                .addParams("nickname", nickName)
                .tag("UPDATE_USER_INFO")
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> resultBean = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<String>>(){}.getType());
                        // Same status rule as getDataInfo: 10001 returns the bean, and anything
                        // else throws before onResponse.
                        if (resultBean.getStatus() == 10001)
                            return resultBean;
                        else
                            throw new NullPointerException("null");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback != null)
                            mCallback.onError("上传失败");
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }

    /**
     * headImage travels as a plain query parameter of a GET request; the method sends only the
     * string it is given, not image bytes.
     */
    @Override
    public void getUploadInfo(String userId, String headImage, final BaseCallBack<String> mCallback) {
        // An earlier head-image request still in flight is cancelled, so only the latest headImage
        // value can report success.
        OkHttpUtils.getInstance().cancelTag("UPDATE_HEAD_IMAGE");

        if (mCallback != null) {
            mCallback.onTaskIdOrTag("UPDATE_HEAD_IMAGE", 0);
        }

        OkHttpUtils.get()
                .url(HttpInterface.YueServer.UPDATE_HEAD_IMAGE)
                .addParams("userId", userId)
                .addParams("headImage", headImage)
                .tag("UPDATE_HEAD_IMAGE")
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> resultBean = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<String>>(){}.getType());
                        if (resultBean.getStatus() == 10001)
                            return resultBean;
                        else
                            throw new NullPointerException("null");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback != null)
                            mCallback.onError("上传头像失败");
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        // On success the callback gets the data string from the response, which
                        // may be null if the body has none.
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }
}
