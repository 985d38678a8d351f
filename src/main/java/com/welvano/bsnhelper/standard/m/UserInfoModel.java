/*
 * Sends the five tag and product requests as HTTP GETs and reports back through a
 * BaseCallBack<String>. Each method follows the same order: cancel any request still running under
 * its tag, hand that tag to the callback, build the GET with query parameters and the same tag,
 * then parse the JSON reply into BaseObjectBean<String>. Only a reply whose status is 10001 is
 * returned from parsing, and its data goes to callBack. Errors reported by the HTTP layer reach
 * onError, which gives the callback one fixed message per operation.
 */
package com.welvano.bsnhelper.standard.m;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.welvano.bsnhelper.standard.c.UserInfoContract;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class UserInfoModel implements UserInfoContract.Model {
    @Override
    public void deleteTag(String tag, String id, final BaseCallBack<String> mCallback) {
        // Cancelling first means a repeat call with the same tag drops the older pending request.
        // Here the tag comes from the caller, so only a request that used this exact tag is
        // affected.
        OkHttpUtils.getInstance().cancelTag(tag);
        if (mCallback != null) {
            // The tag is handed to the callback with id 0 before the request is sent, so the
            // receiver learns it even if the request later fails.
            mCallback.onTaskIdOrTag(tag, 0);
        }
        // The id travels as a query parameter of a GET. tag(tag) attaches the same label that
        // cancelTag used above.
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.DELETE_TAG)
                .addParams("id", id)
                .tag(tag)
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read once as a string and parsed by fastjson. The anonymous
                        // TypeReference subclass keeps the full generic type
                        // BaseObjectBean<String>, so getData() comes back as a String.
                        BaseObjectBean<String> objectBean = JSONObject.parseObject(
                                response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                                }.getType());
                        // 10001 is the only status accepted. For any other, for example 10002, the
                        // server's msg becomes the message of the thrown exception and no bean is
                        // returned.
                        if (objectBean.getStatus() != 10001) {
                            throw new NullPointerException(objectBean.getMsg());
                        } else {
                            return objectBean;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception is only logged; the callback always gets the fixed text,
                        // so the exception's own message is not passed on.
                        XLog.e(e);
                        if (mCallback != null) {
                            mCallback.onError("删除标签失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        if (mCallback != null) {
                            // Only the data field reaches the caller; status and msg are dropped
                            // after the check in parseNetworkResponse.
                            mCallback.callBack(response.getData());
                        }
                    }
                });
    }

    @Override
    public void addTag(String refCompanyId, String tagName, final BaseCallBack<String> mCallback) {
        // Unlike the delete methods, the tag is the fixed string ADD_TAG. Calling addTag twice in
        // quick succession cancels the first request, and only the second reports back.
        OkHttpUtils.getInstance().cancelTag("ADD_TAG");
        if (mCallback != null) {
            mCallback.onTaskIdOrTag("ADD_TAG", 0);
        }
        // refCompanyId and tagName are sent as query parameters.
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.ADD_TAG)
                .addParams("refCompanyId", refCompanyId)
                .addParams("tagName", tagName)
                .tag("ADD_TAG")
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> objectBean = JSONObject.parseObject(
                                response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                                }.getType());
                        if (objectBean.getStatus() != 10001) {
                            throw new NullPointerException(objectBean.getMsg());
                        } else {
                            return objectBean;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback != null) {
                            mCallback.onError("添加标签失败");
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

    @Override
    public void deleteProduct(String tag, String id, BaseCallBack<String> mCallback) {
        // Uses the same caller-supplied tag scheme as deleteTag, so cancelling touches only a
        // pending request with this exact tag.
        OkHttpUtils.getInstance().cancelTag(tag);
        if (mCallback != null) {
            mCallback.onTaskIdOrTag(tag, 0);
        }
        // Parsing, the status check and callback handling below match deleteTag; only the URL and
        // the failure text differ.
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.DELETE_PRODUCT)
                .addParams("id", id)
                .tag(tag)
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> objectBean = JSONObject.parseObject(
                                response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                                }.getType());
                        if (objectBean.getStatus() != 10001) {
                            throw new NullPointerException(objectBean.getMsg());
                        } else {
                            return objectBean;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback != null) {
                            mCallback.onError("删除产品失败");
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

    @Override
    public void addProduct(String refCompanyId, String title, String content, String imgUrl, final BaseCallBack<String> mCallback) {
        // The fixed tag ADD_PRODUCT means a second addProduct issued before the first finishes
        // cancels the first.
        OkHttpUtils.getInstance().cancelTag("ADD_PRODUCT");
        if (mCallback != null) {
            mCallback.onTaskIdOrTag("ADD_PRODUCT", 0);
        }
        // All four values go into the query string of a GET, so a long content or imgUrl lengthens
        // the request URL itself.
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.ADD_PRODUCT)
                .addParams("refCompanyId", refCompanyId)
                .addParams("title", title)
                .addParams("content", content)
                .addParams("imgUrl", imgUrl)
                .tag("ADD_PRODUCT")
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> objectBean = JSONObject.parseObject(
                                response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                                }.getType());
                        if (objectBean.getStatus() != 10001) {
                            throw new NullPointerException(objectBean.getMsg());
                        } else {
                            return objectBean;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback != null) {
                            mCallback.onError("添加产品失败");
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

    @Override
    public void updateProduct(String id, String title, String content, String imgUrl, final BaseCallBack<String> mCallback) {
        // Updates share one fixed tag. Updating products 5 and then 7 back to back therefore
        // cancels the request for 5, even though the ids differ.
        OkHttpUtils.getInstance().cancelTag("UPDATE_PRODUCT");
        if (mCallback != null) {
            mCallback.onTaskIdOrTag("UPDATE_PRODUCT", 0);
        }
        // id selects the product to change, and title, content and imgUrl carry its new values.
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.UPDATE_PRODUCT)
                .addParams("id", id)
                .addParams("title", title)
                .addParams("content", content)
                .addParams("imgUrl", imgUrl)
                .tag("UPDATE_PRODUCT")
                .build()
                .execute(new Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> objectBean = JSONObject.parseObject(
                                response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                                }.getType());
                        if (objectBean.getStatus() != 10001) {
                            throw new NullPointerException(objectBean.getMsg());
                        } else {
                            return objectBean;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XLog.e(e);
                        if (mCallback != null) {
                            mCallback.onError("更新产品失败");
                        }
                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {
                        if (mCallback != null) {
                            // The returned data is passed on, although the presenter reports back
                            // the values it sent rather than this string.
                            mCallback.callBack(response.getData());
                        }
                    }
                });
    }
}
