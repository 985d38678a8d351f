/*
 * Handles the WeChat OAuth sign-in steps over HTTP: getCode takes the authorization code from an
 * SDK response, and each of the four request methods sends one asynchronous GET to
 * GlobalVar.WECHAT_API plus a fixed path. All four pass their WeChatCall through the same callback
 * adapter. The access_token, openid and refresh_token that later calls need come from the string
 * that getAccessTokenInfo delivers, so that exchange has to come first. Nothing here parses JSON,
 * so callers read fields and error codes themselves and must check for null before parsing.
 */
package com.welvano.bsnhelper.util;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.Call;

/**
 * 微信登录授权：从授权回调取 code，再经微信开放平台换取 access_token、刷新 token、校验 token、取用户信息。
 * 结果以原始 JSON 字符串交给回调（主线程），网络错误时为 null。
 */
public class WeChatUtil {
    private static final String TAG = "WeChatUtil";

    // 与 WXEntryActivity 注册的应用一致（占位值）
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Sent only by getAccessTokenInfo; the refresh, auth and userinfo requests do not include it.
     */
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    // 微信开放平台的地址取自 GlobalVar.WECHAT_API（assets/server.properties）
    private static final String URL_ACCESS_TOKEN = "/sns/oauth2/access_token";
    /**
     * Each path is appended directly to GlobalVar.WECHAT_API with no separator added, so the base
     * value decides whether the slash doubles.
     */
    private static final String URL_REFRESH_TOKEN = "/sns/oauth2/refresh_token";
    private static final String URL_AUTH = "/sns/auth";
    private static final String URL_USER_INFO = "/sns/userinfo";

    /**
     * Every member is static, so instances are not needed.
     */
    private WeChatUtil() {
    }

    /**
     * Receives the raw response body, or null when the request failed.
     */
    public interface WeChatCall<T> {
        void call(T t);
    }

    /**
     * 登录授权回调中的 code，不是登录授权的回调时为 null
     */
    public static String getCode(BaseResp resp) {
        // A null resp also fails the instanceof test, so it gives null as well.
        if (resp instanceof SendAuth.Resp) {
            return ((SendAuth.Resp) resp).code;
        }
        return null;
    }

    /**
     * 用 code 换取 access_token（返回 access_token、openid、refresh_token 等）
     */
    public static void getAccessTokenInfo(String code, WeChatCall<String> call) {
        // Returns at once; the result reaches call later through callback(call).
        OkHttpUtils.get().url(GlobalVar.WECHAT_API + URL_ACCESS_TOKEN)
                .addParams("appid", APP_ID)
                .addParams("secret", APP_SECRET)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(callback(call));
    }

    /**
     * 刷新 access_token
     */
    public static void refreshToken(String refreshToken, WeChatCall<String> call) {
        // Sends appid and the refresh token but no secret; the result is a JSON string in the same
        // shape as the code exchange.
        OkHttpUtils.get().url(GlobalVar.WECHAT_API + URL_REFRESH_TOKEN)
                .addParams("appid", APP_ID)
                .addParams("grant_type", "refresh_token")
                .addParams("refresh_token", refreshToken)
                .build()
                .execute(callback(call));
    }

    /**
     * 校验 access_token 是否有效（errcode 为 0 即有效）
     */
    public static void isAccessUseful(String token, String openId, WeChatCall<String> call) {
        // The result is not checked here: the caller reads errcode from the string, and null means
        // the request itself failed, not that the token is invalid.
        OkHttpUtils.get().url(GlobalVar.WECHAT_API + URL_AUTH)
                .addParams("access_token", token)
                .addParams("openid", openId)
                .build()
                .execute(callback(call));
    }

    /**
     * 用户信息（nickname、headimgurl、unionid 等）
     */
    public static void getUserInfo(String token, String openId, WeChatCall<String> call) {
        // token and openId should be the pair from the same code exchange or refresh.
        OkHttpUtils.get().url(GlobalVar.WECHAT_API + URL_USER_INFO)
                .addParams("access_token", token)
                .addParams("openid", openId)
                .build()
                .execute(callback(call));
    }

    /**
     * Maps both outcomes onto a single WeChatCall. A failure is logged and becomes null, and a
     * body is passed on unchanged. A null call is allowed and simply drops the result.
     */
    private static StringCallback callback(final WeChatCall<String> call) {
        return new StringCallback() {
            @Override
            public void onError(Call c, Exception e, int id) {
                // e can be null here, so a fixed message is logged in that case.
                XLog.e(TAG, e == null ? "error" : e.getMessage());
                if (call != null) call.call(null);
            }

            @Override
            public void onResponse(String response, int id) {
                if (call != null) call.call(response);
            }
        };
    }
}
