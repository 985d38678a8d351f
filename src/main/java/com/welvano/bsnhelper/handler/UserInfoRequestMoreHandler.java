package com.welvano.bsnhelper.handler;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.XLog;
import com.welvano.bsnhelper.util.LoginUtil;

/**
 * 重新获取用户的详细资料（广播 request_userinfo_more，如创建、加入公司之后）：
 * 经 LoginUtil.requestMore（Welvano.USER_MORE_INFO）写入本地，成功后通知用户信息的观察者刷新
 */
public class UserInfoRequestMoreHandler implements Runnable {

    private Context context;
    private LocalBroadcastManager lbm;
    private String userId;

    public UserInfoRequestMoreHandler(Context context, LocalBroadcastManager lbm, String userId) {
        this.context = context;
        this.lbm = lbm;
        this.userId = userId;
    }

    @Override
    public void run() {
        LoginUtil.requestMore(context, userId, new LoginUtil.LoginCallBack() {
            @Override
            public void call(boolean isSuccess, String message) {
                XLog.w("UserInfoRequestMore", message);
                if (isSuccess) {
                    GlobalVar.getUserInfoManger().notifyUserInfoChanged();
                }
            }
        });
    }
}
