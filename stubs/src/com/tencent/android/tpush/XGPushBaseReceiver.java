// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's callers.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's push receiver: it is declared in the manifest with the actions
 * com.tencent.android.tpush.action.PUSH_MESSAGE and com.tencent.android.tpush.action.FEEDBACK,
 * and each broadcast is handed to the matching callback.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (XGPushManager.ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(XGPushManager.EXTRA_TITLE),
                    intent.getStringExtra(XGPushManager.EXTRA_CONTENT),
                    intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT)));
        } else if (XGPushManager.ACTION_FEEDBACK.equals(action)) {
            String type = intent.getStringExtra(XGPushManager.EXTRA_FEEDBACK_TYPE);
            int errCode = intent.getIntExtra(XGPushManager.EXTRA_ERR_CODE, 0);
            if (XGPushManager.TYPE_REGISTER.equals(type)) {
                onRegisterResult(context, errCode, new XGPushRegisterResult(
                        intent.getStringExtra(XGPushManager.EXTRA_TOKEN)));
            } else if (XGPushManager.TYPE_UNREGISTER.equals(type)) {
                onUnregisterResult(context, errCode);
            } else if (XGPushManager.TYPE_SHOW.equals(type)) {
                onNotifactionShowedResult(context, new XGPushShowedResult(
                        intent.getStringExtra(XGPushManager.EXTRA_TITLE),
                        intent.getStringExtra(XGPushManager.EXTRA_CONTENT),
                        intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT)));
            } else if (XGPushManager.TYPE_CLICK.equals(type)) {
                onNotifactionClickedResult(context, new XGPushClickedResult(
                        intent.getStringExtra(XGPushManager.EXTRA_TITLE),
                        intent.getStringExtra(XGPushManager.EXTRA_CONTENT),
                        intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT)));
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    /**
     * This stub's onReceive never calls it, while the XG SDK reports the outcome of a setTag call
     * here.
     */
    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    /**
     * This stub's onReceive never calls it either, while the XG SDK reports the outcome of a
     * deleteTag call here.
     */
    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
