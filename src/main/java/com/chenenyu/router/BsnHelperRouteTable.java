/*
 * Fills the router's name-to-activity map with this module's screens: each handle call puts one
 * string key per activity class, and a later put with the same key replaces the earlier class.
 * Most keys repeat the simple class name.
 */
package com.chenenyu.router;

import com.VelbeVo.BsnHelper.wxapi.WXPayEntryActivity;
import com.welvano.bsnhelper.activity.NewMainNotifyActivity;
import com.welvano.bsnhelper.activity.home.ShowCompanyImageActivity;
import com.welvano.bsnhelper.activity.login.NewLoginActivity;
import com.welvano.bsnhelper.activity.login.QRLoginActivity;
import com.welvano.bsnhelper.activity.more.AuthenticationActivity;
import com.welvano.bsnhelper.activity.more.UserInfoActivity;
import com.welvano.bsnhelper.activity.setting.AddNewByQRActivity;
import com.welvano.bsnhelper.activity.webview.MsgWebActivity;

import java.util.Map;

public class BsnHelperRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("NewMainNotifyActivity", NewMainNotifyActivity.class);
        routes.put("QRLoginActivity", QRLoginActivity.class);
        routes.put("WXPayEntryActivity", WXPayEntryActivity.class);
        routes.put("AuthenticationActivity", AuthenticationActivity.class);
        routes.put("ShowCompanyImageActivity", ShowCompanyImageActivity.class);
        // This key, like the one for MsgWebActivity, carries a BSN_ prefix, so a lookup by the
        // bare class name will not find either class.
        routes.put("BSN_AddNewByQRActivity", AddNewByQRActivity.class);
        routes.put("NewLoginActivity", NewLoginActivity.class);
        routes.put("BSN_MsgWebActivity", MsgWebActivity.class);
        routes.put("UserInfoActivity", UserInfoActivity.class);
    }
}
