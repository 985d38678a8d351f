/*
 * Loads a user's space data and removes an approval or a friend relation, each as one GET request
 * parsed into a BaseObjectBean. Every method cancels pending requests under its own fixed tag,
 * reports that tag to the callback, then starts the new request under the same tag. Parsing
 * returns the bean only for status 10001 and throws otherwise, so onResponse forwards only
 * accepted data, while onError logs the exception and gives the callback a fixed text. The three
 * tags differ, so a delete never cancels a pending space fetch.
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
import com.dorremex.templib.bean.SpaceModel;
import com.norrotor.postbar.standard.c.PersonalDataContract;

import okhttp3.Call;
import okhttp3.Response;

/**
 * These calls go to the Welvano server. On a failed status the server's msg is put into the
 * exception, so the reason appears in the log while the callback still gets a fixed text.
 */
public class PersonalDataModel implements PersonalDataContract.Model {
    /**
     * randomStr is forwarded unchanged alongside userId and targetId; this method neither creates
     * nor checks it.
     */
    @Override
    public void getDataInfo(String userId, String targetId, String randomStr, final BaseCallBack<SpaceModel> mCallback) {

        // Cancelling first keeps only the latest space request alive; cancelling after execute
        // would also abort the new request, since it carries this tag.
        OkHttpUtils.getInstance().cancelTag("USER_SPACE_INFO");

        if (mCallback != null){
            mCallback.onTaskIdOrTag("USER_SPACE_INFO",0);
        }

        OkHttpUtils.get()
                .tag("USER_SPACE_INFO")
                .url(HttpInterface.Welvano.USER_SPACE_INFO)
                .addParams("userId",userId)
                .addParams("targetId",targetId)
                .addParams("randomStr",randomStr)
                .build()
                .execute(new Callback<BaseObjectBean<SpaceModel>>() {
                    @Override
                    public BaseObjectBean<SpaceModel> parseNetworkResponse(Response response, int id) throws Exception {
                        // The TypeReference keeps SpaceModel as the data type, so getData returns
                        // a SpaceModel.
                        BaseObjectBean<SpaceModel> model = JSONObject.parseObject(response.body().string(),  new TypeReference<BaseObjectBean<SpaceModel>>(){}.getType());
                        if (model.getStatus() != 10001) {
                            // If the server sends no msg, the exception simply has a null message,
                            // and the failure still takes the same path.
                            throw new NullPointerException(model.getMsg());
                        }
                        return model;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The logged exception may hold the server's reason, but the caller always
                        // gets the fixed text below instead.
                        XLog.e(e);
                        if (mCallback != null)
                            mCallback.onError("获取数据失败");
                    }

                    @Override
                    public void onResponse(BaseObjectBean<SpaceModel> response, int id) {
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }

    /**
     * The parameter order is targetId first, then userId, the reverse of getDataInfo. targetId is
     * sent as "ownerId", so swapped arguments at a call site would send the two ids under each
     * other's names.
     */
    @Override
    public void deleteApprove(String targetId, String userId, final BaseCallBack<String> mCallback) {
        // The tag does not include either id, so starting a second approval removal cancels an
        // unanswered first one, even for a different target.
        OkHttpUtils.getInstance().cancelTag("DELETE_PRAISE");

        if (mCallback != null)
            mCallback.onTaskIdOrTag("DELETE_PRAISE",0);

        OkHttpUtils.get()
                .tag("DELETE_PRAISE")
                .url(HttpInterface.Welvano.DELETE_PRAISE)
                .addParams("ownerId",targetId)
                .addParams("userId",userId)
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> model = JSONObject.parseObject(response.body().string(),  new TypeReference<BaseObjectBean<String>>(){}.getType());
                        // Same status rule as getDataInfo: 10001 returns the bean, anything else
                        // throws with the server's msg.
                        if (model.getStatus() != 10001) {
                            throw new NullPointerException(model.getMsg());
                        }
                        return model;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback != null)
                            mCallback.onError("取消认可失败");
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        // On success the callback gets the response's data string, which may be
                        // null.
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }

    /**
     * targetId is sent as refTargetUserId and userId as refOwnerUserId; as in deleteApprove, the
     * target comes first in the signature.
     */
    @Override
    public void deleteFriend(String targetId, String userId, final BaseCallBack<String> mCallback) {
        // One fixed tag for every friend, so a new delete cancels any earlier delete that has not
        // yet been answered.
        OkHttpUtils.getInstance().cancelTag("DELETE_FRIEND");

        if (mCallback != null)
            mCallback.onTaskIdOrTag("DELETE_FRIEND",0);

        OkHttpUtils.get()
                .tag("DELETE_FRIEND")
                .url(HttpInterface.Welvano.DELETE_FRIEND)
                .addParams("refTargetUserId",targetId)
                .addParams("refOwnerUserId",userId)
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> model = JSONObject.parseObject(response.body().string(),  new TypeReference<BaseObjectBean<String>>(){}.getType());
                        // A status other than 10001 throws, so a rejected delete reaches onError
                        // and never calls callBack.
                        if (model.getStatus() != 10001) {
                            throw new NullPointerException(model.getMsg());
                        }
                        return model;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback != null)
                            mCallback.onError("删除好友失败");
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        // Success is reported by passing the data string, not a boolean.
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }
}
