// Stand-in for the Alipay SDK (com.alipay.sdk.app), written from this app's callers: no Alipay billing service here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Alipay payment. There is no Alipay service, so every payment ends as cancelled by the user
 * (resultStatus 6001) and nothing is paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once: not paid (the caller already runs it off the main thread).
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
