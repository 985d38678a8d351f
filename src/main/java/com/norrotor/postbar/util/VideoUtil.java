/*
 * Fetches a video's play-auth string from the video-info endpoint with a tagged GET and returns it
 * through a BaseCallBack. AliyunPlayAuthFactory then turns that string into the Aliyun player's
 * auth object. Tags let a new request or cancleTagRequest cancel an earlier request that carries
 * the same tag.
 */
package com.norrotor.postbar.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class VideoUtil {

    /**
     * Cancels every pending request that carries this tag, such as one started by getPlayAuth with
     * the same tag.
     */
    public static void cancleTagRequest(String tag){
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    public static void getPlayAuth(String tag, String videoId, BaseCallBack<String> callBack) {
        // Cancelling first means an earlier request with this tag is dropped before the new one is
        // sent.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils.get()
                .tag(tag)
                .url(HttpInterface.YueServer.GET_VIDEO_INFO)
                .addParams("videoId", videoId)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {

                        // The response is parsed off the main thread. Only status 10001 yields
                        // data. Any other status throws, so callBack hears onError instead.
                        BaseObjectBean<String> o = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                        if (o.getStatus() == 10001) {
                            return o.getData();
                        } else {
                            throw new IllegalArgumentException("date error");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback may be null, in which case the outcome is simply dropped.
                        // The exception detail is not passed on; the caller only gets a fixed
                        // message.
                        if (callBack != null) {
                            callBack.onError("获取视频信息失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Receives the data string that parseNetworkResponse returned for a 10001
                        // status.
                        if (callBack != null) {
                            callBack.callBack(response);
                        }
                    }
                });
    }


    /**
     * Puts the video id and auth string straight into the builder and fixes the quality setting.
     * The result goes to the player's setPlayAuth.
     */
    public static AliyunPlayAuth AliyunPlayAuthFactory(String videoID, String playAuth) {
        AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        aliyunPlayAuthBuilder.setVid(videoID);
        aliyunPlayAuthBuilder.setPlayAuth(playAuth);
        aliyunPlayAuthBuilder.setQuality("OD");
        return aliyunPlayAuthBuilder.build();
    }
}
