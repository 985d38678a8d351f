/*
 * Turns the system broadcast that closes system dialogs into callbacks on a listener. startWatch
 * registers an inner receiver on the stored context, the receiver reads the reason extra and calls
 * onHomePressed or onHomeLongPressed, and stopWatch unregisters it. The mWatching flag keeps
 * registration and unregistration paired. The listener is read when a broadcast arrives, so it may
 * be set before or after startWatch, and broadcasts that arrive while it is null are dropped.
 */
package com.dorremex.easylinkingutils.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键：系统按 Home 或长按（最近任务）时会发出 ACTION_CLOSE_SYSTEM_DIALOGS 广播，
 * 其中 reason 为 "homekey" 或 "recentapps"。
 */
public class HomeListener {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private final IntentFilter mFilter;
    private final InnerReceiver mReceiver;
    private OnHomePressedListener mListener;
    /**
     * True between a startWatch and the next stopWatch, which stops the same receiver from being
     * registered twice.
     */
    private boolean mWatching;

    public HomeListener(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mReceiver = new InnerReceiver();
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    /**
     * 开始监听（重复调用只注册一次）
     */
    public void startWatch() {
        if (!mWatching) {
            mContext.registerReceiver(mReceiver, mFilter);
            mWatching = true;
        }
    }

    /**
     * 停止监听（没有在监听时什么也不做）
     */
    public void stopWatch() {
        if (mWatching) {
            // Cleared before unregistering, so the state reads as not watching even when
            // unregisterReceiver throws.
            mWatching = false;
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // 已经被注销
            }
        }
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Any other reason value, or a missing one, is ignored.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mListener.onHomeLongPressed();
            }
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
