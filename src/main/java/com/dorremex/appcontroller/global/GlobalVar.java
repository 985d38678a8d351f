/*
 * Holds process-wide mutable settings as plain static fields: server hosts and ports, a URL
 * derived from them, runtime flags written and read by services and pages, and the current city
 * and channel choices. User access goes through the UserInfoManger singleton, and the login flag
 * is read from the settings table. A second profile for the discovery module is cached here and
 * tied to the user id it was loaded for, so a change of login reloads it.
 */
package com.dorremex.appcontroller.global;

import android.app.NotificationManager;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.bean.YL_User;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.usermanager.UserInfoManger;
import com.dorremex.templib.bean.UserModel;

/**
 * 全局变量：服务器地址与端口、运行状态标志、当前用户。
 * 地址和端口不是常量：应用类在 HttpInterface.ServiceName.init 之前按 assets/server.properties
 * （键即字段名）改写它们，改写后调用 initUrls 重建由它们拼出的地址。
 */
public class GlobalVar {

    /**
     * 运行环境
     */
    public enum RunTimeHttp {
        TESTING, RELEASE
    }

    /*-------------------------------- 服务器 --------------------------------*/
    public static String WAITER_HOST = "127.0.0.1";
    /**
     * Each server has its own HTTP and HTTPS port, and each of the two is a separate key in
     * server.properties.
     */
    public static int WAITER_PORT = 18080;
    public static int WAITER_PORT_HTTPS = 18443;

    public static String WELVANO_HOST = "127.0.0.1";
    public static int WELVANO_PORT_HTTP = 18080;
    public static int WELVANO_PORT_HTTPS = 18443;

    public static String ELINK_MOBILE_HOST = "127.0.0.1";
    public static int ELINK_MOBILE_PORT = 18080;
    public static int ELINK_MOBILE_PORT_HTTPS = 18443;

    public static String VALIDATE_HOST = "127.0.0.1";
    public static int VALIDATE_PORT = 18080;
    public static int VALIDATE_PORT_HTTPS = 18443;

    public static String MEDIA_SERVER_HOST = "127.0.0.1";
    public static int MEDIA_SERVER_PORT = 18080;
    public static int MEDIA_SERVER_PORT_HTTS = 18443;

    public static String YUE_SERVER_HOST = "127.0.0.1";
    public static int YUE_SERVER_PORT = 18080;
    public static int YUE_SERVER_PORT_HTTPS = 18443;

    public static String BUSINESS_HOST = "127.0.0.1";
    public static int BUSINESS_PORT = 18080;
    public static int BUSINESS_PORT_HTTPS = 18443;

    /**
     * 支付服务器只走 HTTPS
     */
    public static String PAY_HOST = "127.0.0.1";
    public static int PAY_PORT = 18443;

    /**
     * 附件服务器。HTTP 时直接拼成 "http://" + PIC_ATTACH，不另加端口，所以这里带上端口；
     * HTTPS 时要改成不带端口的主机名，端口取 PIC_ATTACH_PORT_HTTPS。
     */
    public static String PIC_ATTACH = "127.0.0.1:18080";
    public static int PIC_ATTACH_PORT_HTTPS = 18443;

    /**
     * 聊天 socket
     */
    public static String SOCKET_CHAT_HOST = "127.0.0.1";
    public static int SOCKET_CHAT_PORT = 18900;

    /**
     * 图片地址前缀（图片路径以 "/" 开头），走 HTTP
     */
    public static String DATEPICIP = "http://127.0.0.1:18080";
    /**
     * 微信开放平台（WeChatUtil）
     */
    public static String WECHAT_API = "https://127.0.0.1:18443";
    /**
     * 约/广告图片所在目录，拼在 DATEPICIP 之后
     */
    public static String DATEPICIP_FILE_YUE = HttpInterface.SERVICE_FILE + HttpInterface.SERVICE_YUE;
    /**
     * 发布需求的网页
     */
    public static String PUBLISH_DEMAND_URL;

    static {
        // Runs at class load so PUBLISH_DEMAND_URL is never null; it keeps the default host until
        // initUrls is called again after the overrides.
        initUrls();
    }

    /**
     * 由主机和端口重建 PUBLISH_DEMAND_URL
     */
    public static void initUrls() {
        PUBLISH_DEMAND_URL = "http://" + ELINK_MOBILE_HOST + ":" + ELINK_MOBILE_PORT
                + HttpInterface.SERVICE_MOBILE + "/demand/publishDemand.do";
    }

    /*-------------------------------- 运行状态 --------------------------------*/
    /**
     * 通知管理，由后台服务赋值
     */
    public static NotificationManager notifyManager;
    /**
     * 聊天登录状态
     */
    public static boolean login_stat = false;
    /**
     * socket 连接状态
     */
    public static boolean sockect_conn = false;
    /**
     * socket 状态文字："在线" / "离线"
     */
    public static String SocketStat = "离线";
    /**
     * 主页是否存在
     */
    public static boolean isHomeAlive = false;
    /**
     * 通知设置：声音、振动、通知栏
     */
    public static boolean notification_sound = true;
    public static boolean notification_vibrate = true;
    public static boolean notification_richman = true;
    /**
     * 当前打开的聊天 chatId，"0" 表示不在聊天页
     */
    public static String pageStatus = "0";
    /**
     * 当前选择的城市，定位监听会改写；初值与定位监听的缺省值相同
     */
    public static String CurSelectedCityName = "宁波市";
    public static String CurCategoryId = "3c0d5cb2-0447-4074-abe1-a0a7014286cd";
    public static boolean isLocationOpen = false;
    /**
     * 最近一次选择的推送通道
     */
    public static String lastSelectChannelId;

    /*-------------------------------- 用户 --------------------------------*/
    public static boolean isLogin() {
        try {
            // Only the exact value "1" counts as logged in; a missing value or any exception, such
            // as an unset application context, gives false.
            return "1".equals(new YL_SettingDB(BaseApplication.bsnContext.get()).select(YL_SettingDB.Key.LOGIN_STATUS));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static UserInfoManger getUserInfoManger() {
        return UserInfoManger.singleInstance();
    }

    /**
     * 当前用户，从不为 null
     */
    public static YL_User getUserInfo() {
        return UserInfoManger.singleInstance().getUserInfo();
    }

    public static void updateUserInfo(YL_User user) {
        UserInfoManger.singleInstance().updateInfo(user);
    }

    public static void updateUserInfo(String key, String value) {
        UserInfoManger.singleInstance().updateInfo(key, value);
        // regCID is not a user field, so UserInfoManger drops it; the verification page reads it
        // back from the settings table, so it is stored there directly.
        if (YL_SettingDB.Key.REG_CID.equals(key)) {
            try {
                // A failed write is only printed, and the user-field update above stays in effect.
                new YL_SettingDB(BaseApplication.bsnContext.get()).add(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发现模块的个人资料，缓存在内存中，属于 discoveryOwner 这个用户
     */
    private static UserModel discoveryUser;
    private static String discoveryOwner;

    /**
     * 发现模块的个人资料。返回同一个对象，改动后可交给 updateDiscoveryUserInfo 保存；
     * 换了登录用户（或已退出）时从本地库重新读取。
     */
    public static synchronized UserModel getDiscoveryUserInfo() {
        // Ownership is checked on every call: e.g. a profile cached for user A is reloaded as soon
        // as the current id becomes B or null.
        String owner = getUserInfo().getRefBusinessId();
        if (discoveryUser == null || !sameOwner(owner, discoveryOwner)) {
            discoveryUser = DiscoveryUserManager.getUser();
            discoveryOwner = owner;
        }
        return discoveryUser;
    }

    /**
     * Synchronized like the getter, so the cached profile and its owner id are always replaced
     * together; a null model is ignored and nothing is written.
     */
    public static synchronized void updateDiscoveryUserInfo(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        discoveryUser = userModel;
        // The owner is the current login, not any id inside the model.
        discoveryOwner = getUserInfo().getRefBusinessId();
        DiscoveryUserManager.updateUserInfo(userModel);
    }

    /**
     * Null-safe equality: two nulls match, so a logged-out state keeps its cached profile.
     */
    private static boolean sameOwner(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
