/*
 * Receives callbacks from the Tencent XG push SDK. Registration, unregistration, text-message and
 * notification-shown events are only logged, and tag results are ignored. A notification click is
 * the one event that navigates. It opens NewWelActivity when the stored login status is not "1" or
 * GlobalVar.isHomeAlive is false. Otherwise it parses the custom content as JSON and passes it to
 * PushJudge.judge.
 */
package com.welvano.bsnhelper.receiver;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.welvano.bsnhelper.activity.NewWelActivity;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 腾讯信鸽推送
 */
public class TXPushReceiver extends XGPushBaseReceiver {
    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        // The device token is only written to the log; nothing here stores it.
        String token = xgPushRegisterResult.getToken();
        XLog.e("TXPushReceiver", "onRegisterResult:" + i + "------------" + token);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        XLog.e("TXPushReceiver", "onUnregisterResult:" + i);
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        String content = xgPushTextMessage.getContent();
        String customContent = xgPushTextMessage.getCustomContent();
        String title = xgPushTextMessage.getTitle();
        XLog.e("TXPushReceiver onTextMessage", "title------------>" + title + "\n" +
                "content------------->" + content + "\n" +
                "customContent-------------->" + customContent);
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        //获取是否登录，如未登录则直接进入欢迎页
        String isLogin = new YL_SettingDB(context).selectAllMap().get("LoginStatus");
        // Login state is read from the settings database, not from GlobalVar. Anything other than
        // the exact string "1", including a missing "LoginStatus" entry, counts as logged out.
        if (StringUtil.isEmpty(isLogin) || !isLogin.equals("1")) {
            Intent intent = new Intent(context, NewWelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        // Even with a stored login, routing waits for GlobalVar.isHomeAlive. A click while it is
        // false opens only NewWelActivity and drops the payload.
        if (!GlobalVar.isHomeAlive){
            Intent intent = new Intent(context, NewWelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        String content = xgPushClickedResult.getContent();
        String customContent = xgPushClickedResult.getCustomContent();
        String title = xgPushClickedResult.getTitle();
        XLog.e("TXPushReceiver onNotifactionClickedResult", "title------------>" + title + "\n" +
                "content------------->" + content + "\n" +
                "customContent-------------->" + customContent);
        // A click with an empty title or null content is ignored, even if customContent carries a
        // route.
        if (StringUtil.isEmpty(title) || content == null){
            return;
        }

        // Any exception from parsing customContent or from routing is caught and printed, so a
        // malformed payload only loses the navigation.
        try {
            JSONObject jo = JSONObject.parseObject(customContent);
            // Requiring a present, non-empty "type" here meets PushJudge.judge's precondition.
            if (jo.containsKey("type") && !StringUtil.isEmpty(jo.getString("type"))){//如果有需要跳转的类型

                PushJudge.judge(context,jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        String content = xgPushShowedResult.getContent();
        String customContent = xgPushShowedResult.getCustomContent();
        String title = xgPushShowedResult.getTitle();
        XLog.e("TXPushReceiver onNotifactionShowedResult", "title------------>" + title + "\n" +
                "content------------->" + content + "\n" +
                "customContent-------------->" + customContent);
    }
}
