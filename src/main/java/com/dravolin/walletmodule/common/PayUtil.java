/*
 * Hands a server-prepared order to the Alipay or WeChat SDK, chosen by PAYTYPE_ALI (2) or
 * PAYTYPE_WECHAT (3), the same codes PaymentType uses. For Alipay, payByThreadPart runs the
 * blocking PayTask on a new thread. It then routes success or failure, with the order number, to
 * the activity reached through RouterService.goToWXPayEntryActivity. For WeChat it checks that the
 * app is installed and supports payment, fills a PayReq from orderInfo, sends it, and finishes the
 * calling activity. The install checks are also available as separate methods.
 */
package com.dravolin.walletmodule.common;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.AliPayResult;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class PayUtil {
    public static final int PAYTYPE_ALI = 2;
    public static final int PAYTYPE_WECHAT = 3;

    /**
     * 判断支付宝是否安装
     *
     * @param context
     * @return true 已安装  false 没安装
     */
    public static boolean isAlipayInstall(Activity context) {
        boolean alipayInstalled = false;// true为已经安装
        PackageManager manager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            // Package names are compared ignoring case. The loop stops at the first match, and
            // false is returned when nothing matches.
            if (pI.packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
                alipayInstalled = true;
                break;
            }
        }
        return alipayInstalled;
    }

    /**
     * Returns 0 when WeChat is not installed, otherwise the API level it supports, which can be
     * compared with Build.PAY_SUPPORTED_SDK_INT.
     */
    public static int getWeChatVersion(Activity activity) {
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, appId);
        boolean isPaySupported = iwxapi.isWXAppInstalled();
        if (!isPaySupported) {
            return 0;
        }
        return iwxapi.getWXAppSupportAPI();
    }

    /**
     * @param activity
     * @param orderInfo
     * @param payType PAYTYPE_ALI支付宝支付 ，PAYTYPE_WECHAT微信支付
     */
    public static void payByThreadPart(final Activity activity, JSONObject orderInfo, final int payType) {

        switch (payType) {
            case PAYTYPE_ALI://支付宝
                // orderInfo must carry the "orderInfo" string passed to the SDK and the "orderNo"
                // echoed back in the result bundle.
                final String payInfo = orderInfo.getString("orderInfo");
                final String orderNo = orderInfo.getString("orderNo");
                Log.e("payInfo", payInfo);
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(activity);
                        //调用是否安装支付宝
                        boolean aliIsInstall = isAlipayInstall(activity);
                        if (!aliIsInstall) {

                            ToastUtil.makeText(activity, "您还没有安装支付宝");
                        } else {

                            // The true flag asks the SDK to show its loading view. AliPayResult
                            // parses the returned string into a status code.
                            String result = alipay.pay(payInfo, true);

                            AliPayResult payResult = new AliPayResult(result);
                            String resultStatus = payResult.getResultStatus();

                            // 判断resultStatus 为9000则代表支付成功
                            switch (resultStatus) {
                                case "9000": // 支付成功
                                    // Code 0 plus orderNo tells the result screen the payment went
                                    // through. Only this branch finishes the paying activity.
                                    Bundle code = new Bundle();
                                    code.putInt("code", 0);
                                    code.putString("orderNo", orderNo);
                                    RouterService.goToWXPayEntryActivity(activity, code);
                                    activity.finish();
                                    break;
                                case "8000": // 支付结果确认中
                                    // There is no navigation here, so the user stays on the paying
                                    // screen while the result is pending.
                                    ToastUtil.makeText(activity, "支付结果确认中");
                                    break;
                                default: // 支付失败
                                    // Any other status sends code -1 with the order number and
                                    // leaves the paying activity open.
                                    Bundle error = new Bundle();
                                    error.putInt("code", -1);
                                    error.putString("orderNo", orderNo);
                                    RouterService.goToWXPayEntryActivity(activity, error);
                                    break;
                            }
                        }
                    }
                };
                // pay() blocks until the payment UI returns, which is why the Alipay flow runs on
                // its own thread rather than the caller's.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case PAYTYPE_WECHAT://微信
                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

                boolean isPaySupported = msgApi.isWXAppInstalled();

                if (!isPaySupported) {
                    ToastUtil.makeText(activity, "您还没有安装微信");
                    return;
                }

                int version = msgApi.getWXAppSupportAPI();

                // 支持支付功能的最低微信 SDK 版本
                if (version < Build.PAY_SUPPORTED_SDK_INT) {
                    ToastUtil.makeText(activity, "您的微信版本过低，不支持支付功能");
                    return;
                }

                // Each field is copied from the lower-case keys the server put in orderInfo.
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = orderInfo.getString("partnerid");
                request.prepayId = orderInfo.getString("prepayid");
                request.nonceStr = orderInfo.getString("noncestr");
                request.timeStamp = orderInfo.getString("timestamp");
                request.packageValue = orderInfo.getString("package");
                request.sign = orderInfo.getString("sign");
                //扩展数据 自定义字段
                request.extData = orderInfo.getString("orderNo");
                // sendReq hands off to the WeChat app. The activity is finished right away, so the
                // payment outcome is not handled in this method.
                msgApi.sendReq(request);
                activity.finish();
                break;

            default:
                // Any other payType is only logged, and no payment starts.
                XLog.e("PayUtil", "error type " + payType);
                break;
        }
    }
}
