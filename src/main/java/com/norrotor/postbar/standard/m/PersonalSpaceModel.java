/*
 * Loads the data for a user's personal space home page as a PersonalSpaceBean through one GET
 * request. The method cancels a pending request under the MY_SPACE_HOME tag, reports that tag to
 * the callback, and sends the new request under it, so only the newest request can answer. The
 * body is accepted only with status 10001, and its data then goes to the callback. Anything else
 * leads to onError, which logs and passes a fixed text.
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
import com.dorremex.templib.bean.PersonalSpaceBean;
import com.norrotor.postbar.standard.c.PersonalSpaceContract;

import okhttp3.Call;
import okhttp3.Response;

public class PersonalSpaceModel implements PersonalSpaceContract.Model {
    /**
     * Only userId is sent; the tag does not depend on it, so a request for another user cancels
     * the pending one.
     */
    @Override
    public void getDataInfo(String userId, final BaseCallBack<PersonalSpaceBean> mCallback) {
        // Must precede the new request, which carries the same tag and would otherwise be
        // cancelled as well.
        OkHttpUtils.getInstance().cancelTag("MY_SPACE_HOME");

        if (mCallback != null) {
            mCallback.onTaskIdOrTag("MY_SPACE_HOME", 0);
        }

        OkHttpUtils.get()
                .url(HttpInterface.YueServer.MY_SPACE_HOME)
                .addParams("userId", userId)
                .tag("MY_SPACE_HOME")
                .build()
                .execute(new Callback<BaseObjectBean<PersonalSpaceBean>>() {
                    @Override
                    public BaseObjectBean<PersonalSpaceBean> parseNetworkResponse(Response response, int id) throws Exception {
                        // The TypeReference keeps PersonalSpaceBean as the data type, so getData
                        // returns it typed.
                        BaseObjectBean<PersonalSpaceBean> resultBean = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<PersonalSpaceBean>>() {
                                }.getType());
                        // Any status but 10001 throws with the message "null", keeping that body
                        // away from onResponse.
                        if (resultBean.getStatus() == 10001)
                            return resultBean;
                        else
                            throw new NullPointerException("null");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback != null)
                            mCallback.onError("获取数据失败");
                    }

                    @Override
                    public void onResponse(BaseObjectBean<PersonalSpaceBean> response, int id) {
                        // Only the PersonalSpaceBean is forwarded, and it is null if the body
                        // carried none.
                        if (mCallback != null)
                            mCallback.callBack(response.getData());
                    }
                });
    }
}
