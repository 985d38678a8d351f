/*
 * Signs a user in by phone number, by account and password, or by a WeChat union id, and then sets
 * up the session. Each login sends device details to the server and turns the wrapped reply into a
 * user or null by its status code. On success it hands the user to analyticalInfo on a new thread.
 * That method resets the local settings store, fills global user state and opens the chat socket.
 * Only if the socket opens does it start receiving, broadcast data requests, fetch extra profile
 * and personal-space data and report back on the UI thread.
 */
package com.welvano.bsnhelper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.welvano.bsnhelper.connsocket.MessageReceiverAsyn;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.bean.YL_User;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.DiscoveryUserManager;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.JsonType;
import com.dorremex.appcontroller.utils.MPrefer;
import com.dorremex.chatmodule.socket.message.ConnectionManager;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.SystemUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.locationmodule.manager.LocationManager;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.PersonalSpaceBean;
import com.dorremex.templib.bean.UserModel;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class LoginUtil {

    /**
     * Name of the preferences file that saveInfo writes and cleanInfo wipes; the next four
     * constants are keys inside it.
     */
    private static final String MY_SPACE_INFO_PLIST_NAME = "my_space_info";
    private static final String MY_SPACE_INFO_NICK = "my_space_info_nick";
    private static final String MY_SPACE_INFO_IMG = "my_space_info_img";
    private static final String MY_SPACE_INFO_SIGNATURE = "my_space_info_signature";
    private static final String MY_SPACE_INFO_REFBUSINESSID = "my_space_info_refbusinessid";
    /**
     * Tag shared by every personal-space request, so a new request can cancel one still pending.
     */
    private static final String MY_SPACE_TAG = "REQUEST_MY_SPACE_HOME";
    /**
     * Written into GlobalVar.lastSelectChannelId each time analyticalInfo runs with a non-null
     * user, before the socket is opened.
     */
    private static final String channelId = "eba847f1-a957-422c-b2ba-a5e100c2e38f";

    /**
     * 使用手机号快速登陆
     */
    public static void LoginByPhone(final Context context, String phone, final LoginCallBack callBack) {
        // Client description sent as the version parameter, built from manufacturer, model,
        // release and SDK level; a device on release 9 with SDK 28 yields "Maker Model(Android
        // 9_28)".
        String client = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "(Android " + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + ")";
        OkHttpUtils.get().url(HttpInterface.Welvano.PHONE_LOGIN_SYSTEM).
                addParams("mobile", phone).
                addParams("version", client).
                addParams("facility", Build.MODEL).
                addParams("ip", "").build().execute(new Callback<YL_User>() {

            @Override
            public YL_User parseNetworkResponse(Response response, int id) throws Exception {
                // Status 10001 carries the user and 10002 maps to null. Any other status throws
                // instead of returning, so no user reaches onResponse.
                YL_User yl_user = null;
                String body = response.body().string();
                BaseObjectBean<YL_User> o = JSONObject.parseObject(body, new TypeReference<BaseObjectBean<YL_User>>() {
                }.getType());
                if (o.getStatus() == 10001) {
                    yl_user = o.getData();
                } else if (o.getStatus() == 10002) {
                    yl_user = null;
                } else {
                    throw new NullPointerException("登陆失败");
                }
                return yl_user;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.call(false, "登陆失败,请检查网络是否连接");
            }

            @Override
            public void onResponse(final YL_User response, int id) {
                // Null comes from status 10002 or from a 10001 reply without data, and both are
                // reported as a credentials error.
                if (response == null) {
                    callBack.call(false, "用户名密码错误");
                } else {
                    // analyticalInfo writes the settings store and connects the chat socket, so it
                    // runs on its own thread and posts its result back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the phone login passes the server's isFirst flag, which selects
                            // the FirstLogin or NotFirstLogin message.
                            analyticalInfo(callBack, context, response, "", response.getIsFirst());
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * 使用系统注册的账号密码登陆
     */
    public static void LoginBySystem(final Context context, final String phone, final String password, final LoginCallBack callBack) {
        // Same flow as LoginByPhone, but sent as a POST carrying the account number and password.
        String client = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "(Android " + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + ")";
        OkHttpUtils.post().url(HttpInterface.Welvano.LOGIN_SYSTEM_2).
                addParams("regMobile", phone).
                addParams("passWord", password).
                addParams("version", client).
                addParams("facility", Build.MODEL).
                addParams("ip", "").build().execute(new Callback<YL_User>() {

            @Override
            public YL_User parseNetworkResponse(Response response, int id) throws Exception {
                YL_User yl_user = null;
                String body = response.body().string();
                BaseObjectBean<YL_User> o = JSONObject.parseObject(body, new TypeReference<BaseObjectBean<YL_User>>() {
                }.getType());
                if (o.getStatus() == 10001) {
                    yl_user = o.getData();
                } else if (o.getStatus() == 10002) {
                    yl_user = null;
                } else {
                    throw new NullPointerException("登陆失败");
                }
                return yl_user;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.call(false, "登陆失败,请检查网络是否连接");
            }

            @Override
            public void onResponse(final YL_User response, int id) {
                if (response == null) {
                    callBack.call(false, "用户名密码错误");
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The password is passed on so analyticalInfo stores it under
                            // UserPassword; the empty isFirst gives the plain success message.
                            analyticalInfo(callBack, context, response, password, "");
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * 微信登陆
     */
    public static void LoginByWechat(final Context context, String unionid, String nickName, String headImgUrl, final LoginCallBack callBack) {
        // Same flow again, sending the WeChat union id, nickname and avatar URL by GET.
        String client = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "(Android " + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + ")";
        OkHttpUtils.get().url(HttpInterface.Welvano.WECHAT_LOGIN_SYSTEM).
                addParams("unionid", unionid).
                addParams("weixinName", nickName).
                addParams("weixinImg", headImgUrl).
                addParams("version", client).
                addParams("facility", Build.MODEL).
                addParams("ip", "").build().execute(new Callback<YL_User>() {

            @Override
            public YL_User parseNetworkResponse(Response response, int id) throws Exception {
                YL_User yl_user = null;
                String body = response.body().string();
                BaseObjectBean<YL_User> o = JSONObject.parseObject(body, new TypeReference<BaseObjectBean<YL_User>>() {
                }.getType());
                if (o.getStatus() == 10001) {
                    yl_user = o.getData();
                } else if (o.getStatus() == 10002) {
                    yl_user = null;
                } else {
                    throw new NullPointerException("登陆失败");
                }
                return yl_user;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.call(false, "登陆失败,请检查网络是否连接");
            }

            @Override
            public void onResponse(final YL_User response, int id) {
                if (response == null) {
                    callBack.call(false, "用户名密码错误");
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // With no password and no isFirst, the store gets an empty
                            // UserPassword and success reports the plain message.
                            analyticalInfo(callBack, context, response, "", "");
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * 登陆成功后解析数据并进行本地缓存
     */
    private static void analyticalInfo(LoginCallBack callBack, Context context, YL_User user, String password, String isFirst) {
        // On this early return the callback runs on the calling thread, not through runOnUiThread.
        if (user == null) {
            callBack.call(false, "解析错误,请重新登录");
            return;
        }
        YL_SettingDB db = new YL_SettingDB(context);
        // Clearing the store first drops the previous account's entries, so UserPassword and
        // LoginStatus below start fresh.
        db.deleteAll();
        GlobalVar.lastSelectChannelId = channelId;
        // Global user state must be set here, because the steps below read the business id and
        // random string from GlobalVar.getUserInfo() rather than from the user argument.
        GlobalVar.updateUserInfo(user);
        db.add("UserPassword", password);
        db.add("LoginStatus", "1");
        Map<String, String> infomap = new HashMap<>();
        infomap.put("id", "" + GlobalVar.getUserInfo().getRefBusinessId());
        // The socket token is the MD5 of the user's random string.
        infomap.put("token", StringUtil.MD5(GlobalVar.getUserInfo().getRandomStr()));
        infomap.put("cuid", "");
        String api = "Android" + Build.VERSION.SDK_INT;
        PackageInfo packageInfo = getPackageInfo(context);
        // versionCode falls back to empty when package info cannot be read, giving for example
        // "Android28; welvano-v" as the user agent.
        String apkVersion = "welvano-v" + (packageInfo == null ? "" : packageInfo.versionCode);
        String ua = api + "; " + apkVersion;
        infomap.put("userAgent", ua);
        infomap.put("deviceToken", SystemUtil.getDeviceIMEI(context));
        String info = JsonType.simpleMapToJsonStr(infomap);
        // The connect result decides everything after it. A null socket skips all session setup
        // and reports failure, while the store and global state written above stay as they are.
        Socket socket = ConnectionManager.connect(GlobalVar.SOCKET_CHAT_HOST, GlobalVar.SOCKET_CHAT_PORT, GlobalVar.getUserInfo().getRefBusinessId(), info);
        if (socket != null) {
            // login_stat is set only once the socket is up.
            GlobalVar.login_stat = true;
            // 开启接收
            ConnectionManager.startToReceive(new MessageReceiverAsyn());
            // 请求数据
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);

            // 统计服务器，收集登录信息
            MobclickAgent.onProfileSignIn(GlobalVar.getUserInfo().getRefBusinessId());
            lbm.sendBroadcast(new Intent("request_get_home_data_all"));
            lbm.sendBroadcast(new Intent("request_get_home_init_channel"));
            lbm.sendBroadcast(new Intent("check_download_status"));
            // 获取好友列表
            lbm.sendBroadcast(new Intent("request_get_friendship_list"));
            // 启动定位
            LocationManager.getInstence().start();

            // 获取user更多信息
            requestMore(context, user.getRefBusinessId(), null);

            // Both follow-up requests pass no callback, so their results only update the settings
            // store, preferences and global state.
            requestMySpaceHome(context, null, user.getRefBusinessId());
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isFirst "1" or "0" comes only from phone login. The other logins pass an
                    // empty isFirst and get the generic success text.
                    if ("1".equals(isFirst)) {
                        callBack.call(true, "FirstLogin");
                    } else if ("0".equals(isFirst)) {
                        callBack.call(true, "NotFirstLogin");
                    } else {
                        callBack.call(true, "登录成功");
                    }
                }
            });

            // Push registration and the user-info notification run after the success callback has
            // been posted, not after it has run.
            initTXPush(context);
            GlobalVar.getUserInfoManger().notifyUserInfoChanged();
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callBack.call(false, "登录失败");
                }
            });
        }
    }

    private static void initTXPush(final Context context) {
        // Cancelling by tag first drops any earlier unregister request, so repeated logins do not
        // stack them.
        OkHttpUtils.getInstance().cancelTag("UNREGIST_ACCOUNT");
        OkHttpUtils.get().url(HttpInterface.Welvano.UNREGIST_ACCOUNT).
                addParams("userId", GlobalVar.getUserInfo().getRefBusinessId()).
                tag("UNREGIST_ACCOUNT").build().execute(new StringCallback() {
            // Failures are ignored, so push registration is simply skipped.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Success is detected by the substring 10001 anywhere in the raw reply,
                    // without parsing it; the push account is then registered under the business
                    // id.
                    if (!StringUtil.isEmpty(response) && response.contains("10001")) {
                        XGPushManager.registerPush(context, GlobalVar.getUserInfo().getRefBusinessId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches extra profile fields for businessId and, on status 10001, copies them into the
     * settings store and the global user.
     */
    public static void requestMore(final Context context, final String businessId, LoginCallBack callBack) {
        // A null callBack is replaced with a no-op, so every branch below can call back
        // unconditionally.
        final LoginCallBack back = callBack == null ? new LoginCallBack() {
            @Override
            public void call(boolean isSuccess, String message) {
            }
        } : callBack;
        OkHttpUtils.get().url(HttpInterface.Welvano.USER_MORE_INFO).
                addParams("businessId", businessId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                back.call(false, "网络请求错误");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    if (object.getInt("status") == 10001) {
                        analyticalMoreInfo(context, object.getJSONObject("data"));
                        back.call(true, "更新成功");
                    } else {
                        back.call(false, "失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    back.call(false, "解析错误");
                }
            }
        });
    }

    /**
     * Copies each server field into a store key, renaming some of them: regMobile becomes UserName
     * and userId becomes RefBusinessId. Alias, company, image, registered name, grade and business
     * id are also pushed into the global user, and the store is written once at the end via
     * addByMap.
     */
    private static void analyticalMoreInfo(Context context, org.json.JSONObject data) throws JSONException {
        YL_SettingDB db = new YL_SettingDB(context);
        Map<String, String> moreMap = new HashMap<>();
        moreMap.put("address", data.getString("address"));
        String aliasName = data.getString("aliasName");
        moreMap.put("AliasName", aliasName);
        GlobalVar.updateUserInfo("AliasName", aliasName);
        String companyName = data.getString("companyName");
        moreMap.put("CompanyName", companyName);
        GlobalVar.getUserInfo().setCompanyName(companyName);
        String companyStatus = data.getString("companyStatus");
        moreMap.put("companyStatus", companyStatus);
        String imgUrl = data.getString("imgUrl");
        moreMap.put("ImgUrl", imgUrl);
        GlobalVar.getUserInfo().setImgUrl(imgUrl);
        moreMap.put("isCIDValid", data.getString("isCIDValid"));
        moreMap.put("isVerified", data.getString("isVerified"));
        moreMap.put("myMobile", data.getString("myMobile"));
        moreMap.put("reason", data.getString("reason"));
        moreMap.put("regCID", data.getString("regCID"));
        moreMap.put("UserName", data.getString("regMobile"));
        moreMap.put("addressId", data.getString("addressId"));
        moreMap.put("tags", data.getString("tags"));
        moreMap.put("products", data.getString("products"));
        String regName = data.getString("regName");
        moreMap.put("RegName", regName);
        GlobalVar.getUserInfo().setRegName(regName);
        moreMap.put("signature", data.getString("signature"));
        String userGrade = data.getString("userGrade");
        moreMap.put("UserGrade", userGrade);
        GlobalVar.getUserInfo().setUserGrade(userGrade);
        String refBusinessId = data.getString("userId");
        moreMap.put("RefBusinessId", refBusinessId);
        GlobalVar.getUserInfo().setRefBusinessId(refBusinessId);
        db.addByMap(moreMap);
    }

    /**
     * Returns this app's package info, or null if the lookup throws; callers must handle null, as
     * analyticalInfo does.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }


    // ################ 请求悦空间首页数据 ######################################

    public static void requestMySpaceHome(final Context context, final BaseCallBack<UserModel> mCallback, final String userID) {
        // A new request cancels any pending one with the same tag, and the tag is handed to the
        // caller's callback before the request starts.
        OkHttpUtils.getInstance().cancelTag(MY_SPACE_TAG);
        if (mCallback != null) {
            mCallback.onTaskIdOrTag(MY_SPACE_TAG, 0);
        }

        OkHttpUtils.get().url(HttpInterface.YueServer.MY_SPACE_HOME)
                .addParams("userId", userID)
                .tag(MY_SPACE_TAG)
                .build().execute(new Callback<UserModel>() {

            @Override
            public UserModel parseNetworkResponse(Response response, int id) throws Exception {
                String body = response.body().string();
                BaseObjectBean<PersonalSpaceBean> o = JSONObject.parseObject(body, new TypeReference<BaseObjectBean<PersonalSpaceBean>>() {
                }.getType());

                // Only status 10001 yields a model, taken from the user object in data; any other
                // status throws.
                if (o.getStatus() == 10001) {
                    return o.getData().getUser();
                }

                // 其他错误码视为失败
                throw new NullPointerException("null");
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                XLog.e(e);
                if (mCallback != null) {
                    mCallback.onError("获取数据失败");
                }
                // A failed request wipes the saved space preferences and the discovery user info.
                cleanInfo(context);
            }

            @Override
            public void onResponse(UserModel data, int i) {
                // Saved before the caller's callback runs, so the callback sees the preferences
                // and global state already updated.
                saveInfo(context, data);
                if (mCallback != null) {
                    mCallback.callBack(data);
                }
            }
        });
    }

    /**
     * Overwrites the four space-info keys with the model's values and updates the discovery user
     * in GlobalVar; cleanInfo clears both.
     */
    public static void saveInfo(Context context, UserModel model) {
        MPrefer mp = new MPrefer(context, MY_SPACE_INFO_PLIST_NAME);
        mp.save(MY_SPACE_INFO_NICK, model.getNickname());
        mp.save(MY_SPACE_INFO_IMG, model.getHeadImage());
        mp.save(MY_SPACE_INFO_SIGNATURE, model.getSignature());
        mp.save(MY_SPACE_INFO_REFBUSINESSID, model.getRefBusinessId());

        GlobalVar.updateDiscoveryUserInfo(model);
    }

    public static void cleanInfo(Context context) {
        MPrefer mp = new MPrefer(context, MY_SPACE_INFO_PLIST_NAME);
        mp.removeAll();

        DiscoveryUserManager.cleanUserInfo();
    }

    /**
     * Result callback: isSuccess plus a message that is either user-facing text or, on success,
     * FirstLogin or NotFirstLogin.
     */
    public interface LoginCallBack {
        void call(boolean isSuccess, String message);
    }
}
