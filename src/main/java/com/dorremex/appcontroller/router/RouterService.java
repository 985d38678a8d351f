/*
 * Wraps page navigation across modules. Each public method names a route and fills a Bundle with
 * that page's extras, then hands both to the Router library through go or goForResult. Route names
 * and bundle keys are plain strings that must match what the target page registers and reads.
 * Methods ending in ForResult take an Activity because the result comes back to it under the given
 * request code.
 */
package com.dorremex.appcontroller.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.chenenyu.router.Router;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;

/**
 * 跨模块页面跳转，路由名见 com.chenenyu.router.*RouteTable
 */
public class RouterService {

    private RouterService() {
    }

    /**
     * Pages without extras pass a null bundle here.
     */
    private static void go(Context context, String route, Bundle bundle) {
        Router.build(route).with(bundle).go(context);
    }

    /**
     * The request code is what the calling activity later matches in its result callback.
     */
    private static void goForResult(Activity activity, String route, Bundle bundle, int requestCode) {
        Router.build(route).with(bundle).requestCode(requestCode).go(activity);
    }

    /**
     * Builds the single-string bundle that most routes need.
     */
    private static Bundle stringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /*-------------------------------- 个人 --------------------------------*/

    /**
     * 个人资料页
     */
    public static void goToPersonalDataActivity(Context context, String targetId) {
        // Both personal-data variants send the viewed user's id under "targetId".
        go(context, "PersonalDataActivity", stringBundle("targetId", targetId));
    }

    public static void goToPersonalDataActivityForResult(Activity activity, String targetId, int requestCode) {
        goForResult(activity, "PersonalDataActivity", stringBundle("targetId", targetId), requestCode);
    }

    /**
     * 个人名片（网页），与发现页打开名片的方式相同
     */
    public static void goToBSNPersonCenter(Context context, String userId) {
        // Ids are appended to the query as given, e.g. userId 42 viewed by user 7 gives
        // PERSONAL_CARD_INDEX?userId=42&myUserId=7; the viewer id is read from the current user at
        // call time.
        goToBSNWebview(context, "个人名片", HttpInterface.ElinkMobile.PERSONAL_CARD_INDEX
                + "?userId=" + userId + "&myUserId=" + GlobalVar.getUserInfo().getRefBusinessId());
    }

    public static void goToUserInfoActivityForResult(Activity activity, int requestCode) {
        goForResult(activity, "UserInfoActivity", null, requestCode);
    }

    public static void goToAuthenticationActivity(Context context) {
        go(context, "AuthenticationActivity", null);
    }

    public static void goToAuthenticationActivityForResult(Activity activity, int requestCode) {
        goForResult(activity, "AuthenticationActivity", null, requestCode);
    }

    public static void goToShowCompanyImageActivity(Context context, String refCompanyId) {
        go(context, "ShowCompanyImageActivity", stringBundle("refCompanyId", refCompanyId));
    }

    /*-------------------------------- 应用 --------------------------------*/

    public static void goToNewMainNotifyActivity(Context context) {
        go(context, "NewMainNotifyActivity", null);
    }

    public static void goToNewLoginActivity(Context context) {
        go(context, "NewLoginActivity", null);
    }

    public static void goToNewLoginActivityForResult(Activity activity, int requestCode) {
        goForResult(activity, "NewLoginActivity", null, requestCode);
    }

    /**
     * 网页
     */
    public static void goToBSNWebview(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        // The web page reads its title and address under the keys "Title" and "Url".
        bundle.putString("Url", url);
        go(context, "BSN_MsgWebActivity", bundle);
    }

    /**
     * 网页；withMain 为 true 时先打开主页，网页返回后回到主页（启动页广告用，启动页随即关闭）
     */
    public static void goToBSNWebview(Context context, String title, String url, boolean withMain) {
        // Order matters: the main page is started first so the web page opens above it in the back
        // stack.
        if (withMain) {
            goToNewMainNotifyActivity(context);
        }
        goToBSNWebview(context, title, url);
    }

    public static void goToBSNAddNewByQRActivity(Context context) {
        go(context, "BSN_AddNewByQRActivity", null);
    }

    /**
     * 支付结果页，bundle：code(int)、orderNo
     */
    public static void goToWXPayEntryActivity(Context context, Bundle bundle) {
        go(context, "WXPayEntryActivity", bundle);
    }

    /*-------------------------------- 聊天 --------------------------------*/

    /**
     * 聊天页，bundle：chatId、chatName、assisToId、chatImgUrl、chatType
     */
    public static void goToMsgActivity(Context context, Bundle bundle) {
        // Forwarded unchanged, so the caller must fill every chat key listed above.
        go(context, "MsgActivity", bundle);
    }

    public static void goToExchangeCardActivity(Context context, String uid) {
        // The exchange page expects the id under the key "uid".
        go(context, "ExchangeCardActivity", stringBundle("uid", uid));
    }

    /*-------------------------------- 帖子 --------------------------------*/

    /**
     * 帖子详情，bundle 由 PostActivity.getBundle 生成
     */
    public static void goToPostActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        goForResult(activity, "PostActivity", bundle, requestCode);
    }

    /**
     * 活动详情：活动即帖子，按 activityId 打开帖子详情。
     * The keys are those PostActivity.getBundle writes (its constants are private to that module).
     */
    public static void goToDateContentActivity(Context context, Bundle bundle) {
        // Copies activityId from the caller's bundle into a new bundle under the post page's keys,
        // with fixed values for the type, post type and news flag; a null bundle gives a null
        // activity id.
        Bundle post = new Bundle();
        post.putString("key_type_news", "post_video");
        post.putString("bundle_ref_activity_id", bundle == null ? null : bundle.getString("activityId"));
        post.putBoolean("bundle_post_type", false);
        post.putBoolean("bundle_key_is_news", false);
        go(context, "PostActivity", post);
    }

    public static void goToDiscoveryNewsActivity(Context context) {
        go(context, "DiscoveryNewsActivity", null);
    }

    public static void goToTechnicalExchangeActivity(Context context) {
        go(context, "TechnicalExchangeActivity", null);
    }

    public static void goToDiscoveryTextPublishActivityForResult(Activity activity, int requestCode) {
        // Both publish pages open for a result with no extras; the caller tells them apart by
        // requestCode.
        goForResult(activity, "DiscoveryTextPublishActivity", null, requestCode);
    }

    public static void goToDiscoveyMediaPublishActivityForResult(Activity activity, int requestCode) {
        goForResult(activity, "DiscoveyMediaPublishActivity", null, requestCode);
    }

    /*-------------------------------- 专家 --------------------------------*/

    public static void goToExpertMainActivity(Context context) {
        go(context, "ExpertMainActivity", null);
    }

    public static void goToApplyBecomeExpertActivityForResult(Activity activity, int requestCode) {
        goForResult(activity, "ApplyBecomeExpertActivity", null, requestCode);
    }

    /**
     * 专家方的预约详情
     */
    public static void goToExpertTripMainActivity(Context context, String tripId) {
        // The expert and customer trip pages both read the id under "tripID", with a capital ID.
        go(context, "Expert_ExpertTripMainActivity", stringBundle("tripID", tripId));
    }

    /**
     * 用户方的预约详情
     */
    public static void goToCustomerMainActivity(Context context, String tripId) {
        go(context, "Expert_CustomerMainActivity", stringBundle("tripID", tripId));
    }

    /*-------------------------------- 位置 --------------------------------*/

    public static void goToMapSearchActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        goForResult(activity, "MapSearchActivity", bundle, requestCode);
    }

    /*-------------------------------- 钱包 --------------------------------*/

    public static void goToWalletMainActivity(Context context) {
        go(context, "WalletMainActivity", null);
    }

    /**
     * 交易详情，bundle：orderId(long)、titleStr、fromType 等
     */
    public static void goToTransDetailActivity(Context context, Bundle bundle) {
        go(context, "WalletTransDetailActivity", bundle);
    }

    /**
     * 转账给好友
     */
    public static void goToTansferPersonActivity(Activity activity, String userId, int requestCode) {
        // Unlike the other pages, the transfer page reads the user id under "bundle_key_user_id",
        // and it reports back under requestCode.
        goForResult(activity, "WalletTansferPersonActivity", stringBundle("bundle_key_user_id", userId), requestCode);
    }
}
