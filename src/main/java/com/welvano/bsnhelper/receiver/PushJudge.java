/*
 * Routes a clicked push payload to the matching screen. judge reads the "type" key and hands the
 * whole JSON object to one handler per type. Each handler pulls its own keys and launches an
 * activity built by getIntent. News opens whether or not the user is logged in. The other types
 * are routed only when GlobalVar reports a login, and some handlers also read the user profile
 * held in GlobalVar. A handler that finds a needed value empty returns without launching anything.
 */
package com.welvano.bsnhelper.receiver;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.welvano.bsnhelper.activity.webview.MsgWebActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.chatmodule.activity.friends.NewCardActivity;
import com.dorremex.companymodule.activity.MyCompanyManagerActivity;
import com.dorremex.easylinkingutils.utils.StringUtil;

/**
 * 推送跳转判断
 * des: 判断消息类型，跳转到对应页面
 */

public class PushJudge {
    private static final String TYPE_ORDER = "Order";//订单相关
    private static final String TYPE_NEWS = "news";//资讯
    private static final String TYPE_EXPERT_POST = "ExpertPOST";//专家相关
    private static final String TYPE_APPLY_FRIEND = "applyFriend";//联系人申请添加好友
    private static final String TYPE_COMPANY_ISSUES = "companyIssues";//企业问题类型
    private static final String TYPE_COMPANY_ANNO = "companyAnno";//公司公告

    /**
     * 根据推送类型跳转对应页面：news无需登录，其余类型需要登录
     */
    static void judge(Context mContext, JSONObject jo) {
        // type is compared without a null check, so callers must supply a present "type";
        // TXPushReceiver ensures this before calling.
        String type = jo.getString("type");
        // News is handled outside the login block, but none of the later branches match "news", so
        // at most one screen is launched per payload.
        if (type.equals(TYPE_NEWS)) {
            judgeNews(mContext, jo);
        }
        if (GlobalVar.isLogin()) { //登录成功才走以下流程
            if (type.equals(TYPE_APPLY_FRIEND)) {
                judgeApplyFriend(mContext, jo);
            } else if (type.equals(TYPE_COMPANY_ISSUES)) {
                judgeCompanyIssues(mContext, jo);
            } else if (type.equals(TYPE_COMPANY_ANNO)) {
                judgeCompanyAnno(mContext, jo);
            } else if (type.equals(TYPE_ORDER)) {
            } else if (type.equals(TYPE_EXPERT_POST)) {
                judgeExpertPost(mContext, jo);
            }
        }
    }

    /**
     * Push clicks are handed a receiver context rather than an Activity, and Android needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity from such a context; CLEAR_TOP reuses an
     * existing target instance by finishing the activities above it.
     */
    private static Intent getIntent(Context mContext, Class mClass)
    {
        Intent intent = new Intent(mContext, mClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 判断专家相关
     */
    private static void judgeExpertPost(Context mContext, JSONObject jo) {
        String action = jo.getString("action");
        if (StringUtil.isEmpty(action)) {
            return;
        }
        Intent intent = null;
        boolean isLaunch = false;
        if (action.equals("IntoTrip")) {

        } else if (action.equals("IntoExpert")) {
        }

        if (isLaunch) {
            mContext.startActivity(intent);
        }
    }

    /**
     * 判断是否有订单相关
     */
    private static void judgeOrder(Context mContext, JSONObject jo) {
        String action = jo.getString("action");
        if (StringUtil.isEmpty(action)) {
            return;
        }
        String orderId = jo.getString("orderId");
        if (StringUtil.isEmpty(orderId)) {
            return;
        }

        String goodsId = jo.getString("goodsId");
        boolean isLaunch = false;
        Intent intent = null;

        if (isLaunch) {
            mContext.startActivity(intent);
        }
    }

    /**
     * 订阅资讯，跳转网页
     */
    private static void judgeNews(Context mContext, JSONObject jo) {
        String value = jo.getString("value");
        if (StringUtil.isEmpty(value)) {
            return;
        }
        // Although news skips the login check, it still opens only when the stored profile has a
        // non-empty business reference id.
        if (StringUtil.isEmpty(GlobalVar.getUserInfo().getRefBusinessId())) {
            return;
        }
        Intent intent = getIntent(mContext, MsgWebActivity.class);
        intent.putExtra("Url", value);
        intent.putExtra("Title", "订阅资讯");
        intent.putExtra("view", true);
        mContext.startActivity(intent);
    }

    /**
     * 判断是公司公告类型
     */
    private static void judgeCompanyAnno(Context mContext, JSONObject jo) {
    }

    /**
     * 企业问题，跳转企业管理页面
     */
    private static void judgeCompanyIssues(Context mContext, JSONObject jo) {
        // The company id comes from the user's profile, not from the payload, so users without a
        // company get no navigation.
        if (StringUtil.isEmpty(GlobalVar.getUserInfo().getCompanyId())) {
            return;
        }
        Intent intent = getIntent(mContext,MyCompanyManagerActivity.class);
        intent.putExtra("type","company_manager");
        intent.putExtra("companyId",
                GlobalVar.getUserInfo().getCompanyId());
        mContext.startActivity(intent);
    }

    /**
     * 判断是申请好友、同意申请、拒绝申请好友相关
     */
    private static void judgeApplyFriend(Context mContext, JSONObject jo) {
        // The payload's "userId" becomes the "uid" extra for NewCardActivity; if it is empty,
        // nothing opens.
        String userId = jo.getString("userId");
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        Intent intent = getIntent(mContext, NewCardActivity.class);
        intent.putExtra("uid", userId);
        mContext.startActivity(intent);
    }
}
