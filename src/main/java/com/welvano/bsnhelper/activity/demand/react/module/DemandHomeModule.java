/*
 * Native module that the React Native page reaches under the name "ReactDemandHomeModule". getUrl
 * resolves a JS promise with two server addresses. Every other method navigates from the current
 * activity: when getCurrentActivity returns null it only logs its own name, and failures thrown
 * while navigating become a toast. goToJoinEasy also checks login first and, if the user is not
 * logged in, offers a dialog that leads to the login screen.
 */
package com.welvano.bsnhelper.activity.demand.react.module;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvano.bsnhelper.activity.demand.reportdetail.DemandReportDetailActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.norrotor.postbar.activity.postcontent.PostActivity;

/**
 * RN回调接口
 */

public class DemandHomeModule extends ReactContextBaseJavaModule {

    //构造函数
    public DemandHomeModule(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS must use this exact string to look up the module through NativeModules.
        return "ReactDemandHomeModule";
    }

    @ReactMethod
    public void getUrl(Promise promise) {
        // On success the promise resolves to a map with keys "home" and "pic"; any exception
        // rejects it with code "2" and an empty message.
        try {
            String home = HttpInterface.ServiceName.WaiterServer;
            XLog.e(home);
            String pic = HttpInterface.Attach.PIC_ATTACH;
            XLog.e(pic);
            WritableMap map = Arguments.createMap();
            map.putString("home", home);
            map.putString("pic", pic);
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject("2", "");
        }
    }

    /**
     * 了解更多
     */
    @ReactMethod
    public void goToKnowMore() {
        // Whenever an activity is present, the method shows a fixed notice toast and opens
        // nothing.
        Activity mActivity = getCurrentActivity();
        if (mActivity != null) {
            try {
                ToastUtil.makeText("该功能暂无法使用");
            } catch (Exception e) {
                ToastUtil.makeText("跳转失败");
            }
        } else {
            XLog.e("goToKnowMore");
        }
    }

    /**
     * 跳转到接单意向与验厂报告, 未登录时提示去登录
     */
    @ReactMethod
    public void goToJoinEasy() {
        Activity mActivity = getCurrentActivity();

        // Login is checked before the activity, so a logged-out user gets the dialog, or the toast
        // when no activity exists, rather than the log line.
        if (GlobalVar.isLogin()) {
            if (mActivity != null) {
                try {

                    Intent intent = new Intent(mActivity, DemandReportDetailActivity.class);
                    mActivity.startActivity(intent);


                } catch (Exception e) {
                    ToastUtil.makeText("跳转失败");
                }
            } else {
                XLog.e("goToJoinEasy");
            }
        } else {
            if (mActivity != null) {
                new MaterialDialog.Builder(mActivity)
                        .content("未登录用户无法使用该功能\n是否去登录？")
                        .negativeText("取消")
                        .positiveText("去登录")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Starts login from the dialog's own context rather than from the
                                // captured activity.
                                RouterService.goToNewLoginActivity(dialog.getContext());
                            }
                        })
                        .show();
            } else
                ToastUtil.makeText("未登录用户无法使用该功能，请登录后再试");
        }
    }

    /**
     * 跳转到发布需求.
     *
     * @param useUrl 是否使用传过来的url的参数;
     * @param url    传过来的地址
     */
    @ReactMethod
    public void goToPublishDemand(String useUrl, String url) {
        Activity mActivity = getCurrentActivity();
        if (mActivity != null) {
            try {
                String tUrl = "";
                // useUrl is a string flag matched by its ending. For example, "false" picks
                // GlobalVar.PUBLISH_DEMAND_URL and "true" picks the url argument. An empty value
                // or any other ending leaves tUrl empty, so the toast below is shown.
                if (!StringUtil.isEmpty(useUrl)) {
                    if (useUrl.endsWith("false")) {
                        tUrl = GlobalVar.PUBLISH_DEMAND_URL;
                    } else if (useUrl.endsWith("true")) {
                        tUrl = url;
                    }
                }
                // Also covers useUrl "true" with an empty url, which ends in the same toast.
                if (StringUtil.isEmpty(tUrl)) {
                    ToastUtil.makeText("该功能暂无法正常使用");
                } else {
                    RouterService.goToBSNWebview(mActivity, "发布需求", tUrl);
                }
            } catch (Exception e) {
                ToastUtil.makeText("跳转失败");
            }
        } else {
            XLog.e("goToPublishDemand");
        }
    }

    /**
     * 在网页中打开子功能
     */
    @ReactMethod
    public void goToSonFunction(String url) {
        Activity mActivity = getCurrentActivity();
        if (mActivity != null) {
            try {

                // An empty url gets a toast here, whereas goToWV simply does nothing in that case.
                if (StringUtil.isEmpty(url)) {
                    ToastUtil.makeText("该功能暂无法使用");
                } else {
                    RouterService.goToBSNWebview(mActivity, "", url);
                }

            } catch (Exception e) {
                ToastUtil.makeText("跳转失败");
            }
        } else {
            XLog.e("goToSonFunction");
        }
    }

    /**
     * 跳转到发现信息.
     *
     * @param activityId 活动Id
     * @param channelId  活动频道id
     */
    @ReactMethod
    public void goToDiscoveryInfo(String activityId, int channelId) {
        Activity mActivity = getCurrentActivity();
        boolean isXiaodao;
        if (mActivity != null) {
            // Only channelId 0 gives false; any other value, negative ones included, gives true.
            if (channelId == 0) {
                isXiaodao = false;
            } else {
                isXiaodao = true;
            }
            try {
                // Request code 2100 is the one DemandFragment.onActivityResult checks for when it
                // binds its events again.
                RouterService.goToPostActivityForResult(mActivity, PostActivity.getBundle(activityId, isXiaodao), 2100);
            } catch (Exception e) {
                ToastUtil.makeText("跳转失败");
            }
        } else {
            XLog.e("goToDiscoveryInfo");
        }
    }

    @ReactMethod
    public void goToWV(String url){
        Activity mActivity = getCurrentActivity();
        if (mActivity != null){
            try {
                // An empty url is ignored without a toast or a log line.
                if (!StringUtil.isEmpty(url)){
                    RouterService.goToBSNWebview(mActivity,"",url);
                }
            }catch (Exception e){
                ToastUtil.makeText("跳转失败");
            }
        }else{
            XLog.e("goToWV");
        }
    }
}
