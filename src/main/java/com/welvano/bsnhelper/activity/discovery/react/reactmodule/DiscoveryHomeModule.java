/*
 * Native module that the React Native discovery screen calls to get its banner request and image
 * URLs and to open native pages or web views. Each navigation method needs the current Activity:
 * when none is attached it only logs the method name. An exception inside a navigation method
 * shows a "跳转失败" toast instead of propagating.
 */
package com.welvano.bsnhelper.activity.discovery.react.reactmodule;

import android.app.Activity;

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

public class DiscoveryHomeModule extends ReactContextBaseJavaModule {

    public DiscoveryHomeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS looks the module up by this name, not by the class name.
        return "ReactDiscoveryHomeModule";
    }


    /**
     * 获取首页头图URL
     */
    @ReactMethod
    public void getUrl(Promise promise) {
        try {
            // The advertisement query is fixed to advType 1 and carries the user's refBusinessId
            // passed through removeEmpty, giving ...?refOwnerId=<id>&advType=1.
            String home = HttpInterface.Welvano.GET_ADVERTI_MGURL
                    + "?refOwnerId=" + StringUtil.removeEmpty(GlobalVar.getUserInfo().getRefBusinessId())
                    + "&advType=" + "1";
            XLog.e(home);
            // The image base is the two GlobalVar picture prefixes joined, followed by a slash.
            String pic = GlobalVar.DATEPICIP + GlobalVar.DATEPICIP_FILE_YUE + "/";
            WritableMap map = Arguments.createMap();
            map.putString("home", home);
            map.putString("pic", pic);
            // JS receives one object with keys home and pic.
            promise.resolve(map);
        } catch (Exception e) {
            // Any exception rejects the promise with code "2" and an empty message.
            promise.reject("2", "");
        }
    }


    /**
     * 跳转到专家大厅页面
     */
    @ReactMethod
    public void goToDaJiang() {
        // getCurrentActivity can return null when the React context has no current activity, which
        // is why every navigation method checks it first.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                RouterService.goToExpertMainActivity(activity);
            } catch (Exception e) {
                ToastUtil.makeText("跳转失败");
            }
        } else {
            XLog.e("goToDaJiang");
        }
    }


    /**
     * 技术专利入口，url为空时提示功能暂不可用
     */
    @ReactMethod
    public void goToTechnicalPatent(String url) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                if (StringUtil.isEmpty(url)) {
                    ToastUtil.makeText("该功能暂无法使用");
                }
            } catch (Exception e) {
                ToastUtil.makeText("跳转失败");
            }
        } else {
            XLog.e("goToTechnicalPatent");
        }
    }

    /**
     * 新材料入口，url为空时提示功能暂不可用
     */
    @ReactMethod
    public void goToNewMaterial(String url) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                if (StringUtil.isEmpty(url)) {
                    ToastUtil.makeText("该功能暂无法使用");
                }
            } catch (Exception e) {
                ToastUtil.makeText("跳转失败");
            }
        } else {
            XLog.e("goToNewMaterial");
        }
    }

    /**
     * 跳转到技术交流页面
     */
    @ReactMethod
    public void goToTechnicalFQ() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                RouterService.goToTechnicalExchangeActivity(activity);
            } catch (Exception e) {
                ToastUtil.makeText("跳转失败");
            }
        } else {
            XLog.e("goToTechnicalFQ");
        }
    }


    /**
     * 头图跳转：0 个人名片，2 通用H5
     */
    @ReactMethod
    public void goToAD(int type, String url, String title) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Type 0 treats url as the card owner's user id, e.g. url "42" opens
            // PERSONAL_CARD_INDEX?userId=42&myUserId=<current id> titled 个人名片. Type 2 opens url as
            // given under the caller's title. Any other type, including 1, does nothing.
            switch (type) {
                case 0:// 个人名片
                    try {
                        // An empty url skips navigation silently in both handled cases, without a
                        // toast.
                        if (!StringUtil.isEmpty(url)) {
                            RouterService.goToBSNWebview(activity, "个人名片", HttpInterface.ElinkMobile.PERSONAL_CARD_INDEX
                                    + "?userId=" + url + "&myUserId=" + GlobalVar.getUserInfo().getRefBusinessId());
                        }
                    } catch (Exception e) {
                        ToastUtil.makeText("跳转失败");
                    }
                    break;

                case 2: // 通用H5
                    try {
                        if (!StringUtil.isEmpty(url)) {
                            RouterService.goToBSNWebview(activity, title, url);
                        }
                    } catch (Exception e) {
                        ToastUtil.makeText("跳转失败");
                    }
                    break;

                default:
                    break;
            }
        } else {
            XLog.e("goToAD");
        }
    }

    @ReactMethod
    public void goToWV(String url) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                if (!StringUtil.isEmpty(url)) {
                    RouterService.goToBSNWebview(activity, "", url);
                }
            } catch (Exception e) {
                ToastUtil.makeText("跳转失败");
            }
        } else {
            XLog.e("goToWV");
        }

    }


}
