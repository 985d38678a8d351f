/*
 * Sends a trip status change as an HTTP GET and reports the server's data or error message to a
 * BaseCallBack. Unlike the contract models, it takes the request tag from its caller as a Class.
 * That lets the caller scope cancellation and stop the request later through cancelHttp with the
 * same Class.
 */
package com.dravolin.expertmodule.activity.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class ChangeTripStatusImp implements BaseModel {

    public void cancelHttp( Class tag) {
        // Cancels any request tagged with this Class, including one started by changeTripStatus
        // with the same tag.
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     *
     * @param tripId 行程ID
     */
    public void changeTripStatus( Class tag,String tripId, String trIpStatus, String confirmStatus, final BaseCallBack<String> mCallback) {
        // A new status change drops any earlier one still running under the same tag, so only the
        // last call can reach the callback.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.UPDATE_OF_STATUS)
                .tag(tag)
                .addParams("id", tripId)
                .addParams("trIpStatus", trIpStatus)
                .addParams("confirmStatus", confirmStatus)
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {

                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        final String result = response.body().string();
                        BaseObjectBean<String> bean = JSONObject.parseObject(result, new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                        if (bean.getStatus() != 10001) {
                            // A status other than 10001 becomes an IllegalArgumentException
                            // holding the server's msg, which onError later forwards as the error
                            // text.
                            throw new IllegalArgumentException(bean.getMsg());
                        }
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mCallback != null) {
                            mCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        if (mCallback != null) {
                            mCallback.callBack(response.getData());
                        }
                    }
                });
    }

}
