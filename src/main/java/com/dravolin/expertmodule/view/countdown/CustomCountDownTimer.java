/*
 * Counts down a fixed length on the main looper, calling onTick about every interval with the time
 * left and onFinish once when none remains. start records the end time from elapsedRealtime and
 * posts the first message; the handler reschedules itself until the end, and stop sets a flag and
 * clears pending messages. start, stop and the handler body all lock the timer, so a stop cannot
 * interleave with a tick.
 */
package com.dravolin.expertmodule.view.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时：每 countDownInterval 毫秒回调一次 onTick，到点回调 onFinish。
 * Runs on the main looper; stop() cancels it, and a stopped timer can be started again.
 */
public abstract class CustomCountDownTimer {
    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final CustomCountDownTimer start() {
        mCancelled = false;
        // Clearing queued messages first lets start restart a running timer without two chains of
        // ticks.
        mHandler.removeMessages(MSG);
        // A zero or negative length finishes at once, synchronously, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public synchronized final void stop() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CustomCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // 扣除 onTick 自身耗时，下一次落在整数间隔上
                    long delay;
                    if (millisLeft < mCountdownInterval) {
                        delay = millisLeft - (SystemClock.elapsedRealtime() - lastTickStart);
                        if (delay < 0) delay = 0;
                    } else {
                        // Example: interval 1000 and onTick taking 1200 ms gives -200, raised to
                        // 800, so one interval is skipped rather than firing at once.
                        delay = mCountdownInterval - (SystemClock.elapsedRealtime() - lastTickStart);
                        while (delay < 0) delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
