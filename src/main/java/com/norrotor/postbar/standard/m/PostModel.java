/*
 * Issues several server calls, each as a GET through OkHttpUtils with results delivered to a
 * BaseCallBack: post info, essence application, comment paging, comment deletion, news content and
 * post deletion. Most methods follow one order: cancel the earlier request under a fixed tag, hand
 * that tag to the callback, then send a request tagged the same way, so only the latest call of
 * each kind stays live. Each response is parsed by fastjson into a BaseObjectBean envelope, and
 * status 10001 separates success from failure. The methods differ in whether a failure throws,
 * becomes false, or becomes a message string. Every use of the callback is guarded by a null
 * check.
 */
package com.norrotor.postbar.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.bean.PostInfoModel;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.NewsContentBean;
import com.norrotor.postbar.standard.c.PostContract;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PostModel implements PostContract.Model {

    public PostModel() {
    }

    @Override
    public void getPostInfo(String UserID, String refActivityID, final BaseCallBack<PostInfoModel> callBack) {
        // Cancelling first means a second getPostInfo while one is pending aborts the earlier one,
        // so a stale post cannot arrive after a newer request was made.
        OkHttpUtils.getInstance().cancelTag("GET_POST_INFO");
        if (callBack != null) {
            callBack.onTaskIdOrTag("GET_POST_INFO", 0);
        }
        OkHttpUtils.get()
                .tag("GET_POST_INFO")
                .url(HttpInterface.YueServer.POST_INFO)
                .addParams("userId", UserID)
                .addParams("refActivityId", refActivityID)
                .build()
                .execute(new Callback<BaseObjectBean<PostInfoModel>>() {

                    @Override
                    public BaseObjectBean<PostInfoModel> parseNetworkResponse(Response response, int id) throws Exception {
                        // The TypeReference subclass carries the generic PostInfoModel type to
                        // fastjson; response.body().string() consumes the body, so it is read only
                        // here.
                        BaseObjectBean<PostInfoModel> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<PostInfoModel>>() {
                        }.getType());
                        // Any status other than 10001 throws, so onResponse only ever sees a
                        // success envelope and can pass getData straight through.
                        if (result.getStatus() != 10001) {
                            throw new NullPointerException("null");

                        }
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception e is dropped here; the callback only receives a fixed
                        // message, so the cause is not visible to callers.
                        if (callBack != null) {
                            callBack.onError("获取数据失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<PostInfoModel> response, int id) {
                        if (callBack != null) {
                            callBack.callBack(response.getData());
                        }
                    }
                });
    }

    @Override
    public void applyForEssence(String refActivityID, final BaseCallBack<Boolean> callBack) {
        // The fixed APPLY_FOR_ESSENCE tag lets a repeated application cancel one that is still
        // pending.
        OkHttpUtils.getInstance().cancelTag("APPLY_FOR_ESSENCE");
        if (callBack != null) {
            callBack.onTaskIdOrTag("APPLY_FOR_ESSENCE", 0);
        }
        OkHttpUtils.get()
                .tag("APPLY_FOR_ESSENCE")
                .url(HttpInterface.YueServer.APPLY_BOUTIQUE)
                .addParams("refActivityId", refActivityID)
                .build()
                .execute(new Callback<Boolean>() {

                    @Override
                    public Boolean parseNetworkResponse(Response response, int id) throws Exception {
                        // Unlike the other calls, a non-10001 status does not throw: the envelope
                        // is parsed only for its status and mapped to a Boolean, so a server
                        // refusal reaches callBack as false rather than going through onError.
                        BaseObjectBean<String> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                        return result.getStatus() == 10001;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError("申请失败");
                        }
                    }

                    @Override
                    public void onResponse(Boolean response, int id) {
                        if (response != null && callBack != null) {
                            callBack.callBack(response);
                        }
                    }
                });
    }

    @Override
    public void appendPlayTime(String refActivityID, BaseCallBack<Boolean> callBack) {

    }

    /**
     * Loads one page of comments for an activity and delivers the envelope's data list; the page
     * request uses its own tag, so it does not cancel post info or news loads.
     */
    @Override
    public void refreshCommitList(String refActivityId, int currentPage, final BaseCallBack<List<CommentModel>> callBack) {
        OkHttpUtils.getInstance().cancelTag("REFRESH_COMMIT_LIST");
        if (callBack != null) {
            callBack.onTaskIdOrTag("REFRESH_COMMIT_LIST", 0);
        }
        // currentPage is sent as its decimal text, e.g. 2 becomes "2"; with the tag cancel above,
        // switching pages quickly keeps only the last page's request alive.
        OkHttpUtils.get()
                .tag("REFRESH_COMMIT_LIST")
                .url(HttpInterface.YueServer.COMMENT_LIST)
                .addParams("refActivityId", refActivityId)
                .addParams("currentPage", currentPage + "")
                .build()
                .execute(new Callback<BaseObjectBean<List<CommentModel>>>() {
                    @Override
                    public BaseObjectBean<List<CommentModel>> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<List<CommentModel>> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<List<CommentModel>>>() {
                        }.getType());
                        if (result.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError("获取评论数据失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<List<CommentModel>> response, int id) {
                        if (callBack != null) {
                            callBack.callBack(response.getData());
                        }
                    }
                });
    }

    @Override
    public void deleteMyComment(String commentID, boolean isParent, final BaseCallBack<Boolean> callBack) {
        // All deletions share one tag, so starting a second delete cancels a first one still
        // pending, even when it targets a different comment.
        OkHttpUtils.getInstance().cancelTag("DELETE_MY_COMMENT");
        if (callBack != null) {
            callBack.onTaskIdOrTag("DELETE_MY_COMMENT", 0);
        }
        OkHttpUtils.get()
                .tag("DELETE_MY_COMMENT")
                .url(HttpInterface.YueServer.DELETE_COMMENT)
                .addParams("commentId", commentID)
                .addParams("isParent", isParent ? "1" : "0")
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                        if (result.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError("删除评论失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        // The envelope's data is ignored; reaching onResponse already implies
                        // status 10001, so success is reported as a plain true.
                        if (callBack != null) {
                            callBack.callBack(true);
                        }
                    }
                });
    }

    @Override
    public void getNewsInfo(String postID, final BaseCallBack<NewsContentBean> callBack) {
        // postID is sent under the newsId parameter; GET_NEWS is its own tag, so this load does
        // not cancel post info or comment requests.
        OkHttpUtils.getInstance().cancelTag("GET_NEWS");
        if (callBack != null) {
            callBack.onTaskIdOrTag("GET_NEWS", 0);
        }
        OkHttpUtils.get()
                .tag("GET_NEWS")
                .url(HttpInterface.YueServer.GET_NEWS)
                .addParams("newsId", postID)
                .build()
                .execute(new Callback<BaseObjectBean<NewsContentBean>>() {
                    @Override
                    public BaseObjectBean<NewsContentBean> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<NewsContentBean> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<NewsContentBean>>() {
                        }.getType());
                        // A failed news lookup throws like the other loaders, so the failed
                        // envelope never reaches onResponse.
                        if (result.getStatus() != 10001) {
                            throw new NullPointerException("null");
                        }
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError("获取新闻失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<NewsContentBean> response, int id) {
                        if (callBack != null) {
                            callBack.callBack(response.getData());
                        }
                    }
                });
    }

    @Override
    public void deletePost(String userID, String postID, final BaseCallBack<String> callBack) {
        // This call sets no tag and cancels nothing, so repeated deletions run side by side and
        // none can be cancelled by tag.
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.DEL_ACTIVITY)
                .addParams("refUserId", userID)
                .addParams("refActivityId", postID)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> result = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                        // Success and failure share one String channel: status 10001 yields the
                        // sentinel "true", and any other status yields the server's message, e.g.
                        // a refusal whose msg is M returns M.
                        return result.getStatus() == 10001 ? "true" : result.getMsg();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError("网络请求错误，请稍后再试");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (callBack != null) {
                            // Only the exact sentinel "true" counts as success; any other string,
                            // including a null message, goes to onError as the error text, and a
                            // server message that is literally "true" would also be read as
                            // success.
                            if ("true".equals(response)) {
                                callBack.callBack(response);

                            } else {
                                callBack.onError(response);
                            }
                        }
                    }
                });
    }
}
