/*
 * Shows the time left until an end time as two-digit day, hour, minute and second groups in a
 * horizontal row. When the device is online, start() reads the server's Date header on a worker
 * thread. It hands that time to a handler, which works out the remaining milliseconds; offline,
 * the device clock is used right away. The private start replaces any running timer. It tells the
 * listener at once if no time is left; otherwise it redraws the groups on every one-second tick.
 * stop() cancels the timer and makes any pending server reply be ignored. setEndTime should be
 * called before start().
 */
package com.dravolin.expertmodule.view.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.NetworkUtils;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dravolin.expertmodule.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class CountdownView extends LinearLayout {
    private TimeUnitView dayView, hourView, minutesView, secondView;
    private static final long ONE_SECOND = 1000;                //每秒毫秒数
    private static final long ONE_MINUTES = ONE_SECOND * 60;    //每分钟毫秒数
    private static final long ONE_HOUR = ONE_MINUTES * 60;      //每小时毫秒数
    private static final long ONE_DAY = ONE_HOUR * 24;          //每天毫秒数

    /**
     * The single active timer: start() replaces it and stop() clears it, so two timers never drive
     * the same digits.
     */
    private CustomCountDownTimer customCountDownTimer;

    /**
     * Changed by stop(), so a server time response requested before it starts no countdown.
     */
    private int mRequestId;

    /**
     * Epoch milliseconds, compared with server or device time. It stays 0 until setEndTime, so
     * starting without it gives a negative remainder and an immediate onEnd.
     */
    private long mEndTime;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes the override below, which only refuses VERTICAL.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        init(context);
    }

    private void init(Context context) {
        dayView = new TimeUnitView(context);
        // The day group stays hidden until reSetTime finds at least one whole day.
        dayView.setVisibility(GONE);
        dayView.setUnitText("天");
        hourView = new TimeUnitView(context);
        hourView.setUnitText("时");
        minutesView = new TimeUnitView(context);
        minutesView.setUnitText("分");
        secondView = new TimeUnitView(context);
        secondView.setUnitText("秒");
        addView(dayView);
        addView(hourView);
        addView(minutesView);
        addView(secondView);

        // Shows 00 hours, minutes and seconds before any countdown runs.
        reSetTime(0);
    }

    @Override
    public void setOrientation(int orientation) {
        if (orientation == VERTICAL)
            throw new IllegalArgumentException("必须为横向布局");
        super.setOrientation(orientation);
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void start() {
        if (NetworkUtils.isConnected(getContext())) {
            // the trip server's clock (its Date header), at the host and port of the app's setting
            getWebsiteDatetime("http://" + GlobalVar.YUE_SERVER_HOST + ":" + GlobalVar.YUE_SERVER_PORT + "/");
        } else {
            // For example, an end time 10,000 ms after now gives millisInFuture 10,000.
            long millisInFuture = mEndTime - System.currentTimeMillis();
            start(millisInFuture, ONE_SECOND);
        }
    }

    private void start(long millisInFuture, long countDownInterval) {
        if (customCountDownTimer != null) {
            customCountDownTimer.stop();
            customCountDownTimer = null;
        }

        XLog.e("millisInFuture:" + millisInFuture);

        // Zero or negative means the end has passed: the listener fires once, no timer is made,
        // and the digits are left as they were.
        if (millisInFuture <= 0) {
            if (onCountdownEndListener != null)
                onCountdownEndListener.onEnd(this);
        } else {

            customCountDownTimer = new CustomCountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    reSetTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Shows all zeros before the listener is told, so the view and the callback
                    // agree.
                    reSetTime(0);
                    if (onCountdownEndListener != null)
                        onCountdownEndListener.onEnd(CountdownView.this);
                }
            };
            customCountDownTimer.start();
        }
    }

    public void stop() {
        // Changes the id that pending server replies carry, so the handler drops them instead of
        // restarting a stopped countdown.
        mRequestId++;
        if (customCountDownTimer != null) {
            customCountDownTimer.stop();
            customCountDownTimer = null;
        }
    }

    private void reSetTime(long timecuo) {
        // Worked example: 90,061,000 ms gives 1 day (86,400,000), with 3,661,000 left over. That
        // is 1 hour, then 61,000 gives 1 minute and 1 second. Partial seconds are cut down.
        int day = (int) (timecuo / ONE_DAY);
        int hour = (int) ((timecuo % ONE_DAY) / ONE_HOUR);
        int minutes = (int) ((timecuo % ONE_HOUR) / ONE_MINUTES);
        int second = (int) ((timecuo % ONE_MINUTES) / ONE_SECOND);
        // Each group has only two digits, so more than 99 days shows 99 in every group.
        if (day > 99) {
            day = hour = minutes = second = 99;
        }
        if (day == 0) {
            dayView.setVisibility(GONE);
        } else {
            dayView.setNumber(day);
            dayView.setVisibility(VISIBLE);
        }
        hourView.setNumber(hour);
        minutesView.setNumber(minutes);
        secondView.setNumber(second);
        invalidate();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    private OnCountdownEndListener onCountdownEndListener;

    public static interface OnCountdownEndListener {
        public void onEnd(CountdownView cv);
    }

    private void getWebsiteDatetime(final String webUrl) {
        // Taken on the calling thread when the request starts, and echoed back in arg1 for the
        // handler to compare.
        final int requestId = mRequestId;
        // The blocking network call runs off the UI thread; its result returns only through the
        // handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = new URL(webUrl);

                    URLConnection uc = url.openConnection();//生成连接对象

                    long time;
                    try {
                        uc.connect(); //发出连接

                        // The Date header in epoch milliseconds, or 0 when the response has none.
                        time = uc.getDate();
                    } finally {
                        if (uc instanceof HttpURLConnection)
                            ((HttpURLConnection) uc).disconnect();
                    }
                    // With no usable Date header, the device clock is used instead.
                    if (time <= 0)
                        time = System.currentTimeMillis();

                    XLog.e("time：" + time);


                    Message msg = new Message();
                    // 1 means server time is in obj; 2 means the request failed.
                    msg.what = 1;
                    msg.arg1 = requestId;
                    msg.obj = time;
                    handler.sendMessage(msg);


                } catch (IOException e) {
                    // Any IOException, from opening or connecting, still posts a message, so the
                    // countdown starts on the device clock.
                    XLog.e("time：error");
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = requestId;
                    handler.sendMessage(msg);
                }

            }
        }).start();


    }

    /**
     * Runs on the thread that created the view. Every message, success or failure, ends in
     * starting the countdown, unless stop() was called after it was requested.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // A reply from before the last stop() is ignored.
            if (msg.arg1 != mRequestId)
                return;
            long millisInFuture = 0;
            if (msg.what == 1) {
                // obj is the boxed long from the worker thread.
                if (msg.obj instanceof Long) {
                    long time = (long) msg.obj;
                    millisInFuture = mEndTime - time;
                } else {
                    millisInFuture = mEndTime - System.currentTimeMillis();
                }
            } else {
                millisInFuture = mEndTime - System.currentTimeMillis();
            }
            CountdownView.this.start(millisInFuture, ONE_SECOND);
        }
    };

    /**
     * One two-digit number with a unit label, inflated from a layout into this view.
     */
    private class TimeUnitView extends LinearLayout {
        private int tens = 0, ones = 0;
        private TextView tensView, onesView, unitView;

        public TimeUnitView(Context context) {
            this(context, null);
        }

        public TimeUnitView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TimeUnitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Inflating with this as root attaches the layout here, so the ids below are found
            // among its children.
            View v = inflate(context, R.layout.expert_view_time_show, this);
            mInitView(v);
        }

        private void mInitView(View v) {
            tensView = (TextView) v.findViewById(R.id.tv_time_tens);
            onesView = (TextView) v.findViewById(R.id.tv_time_ones);
            unitView = (TextView) v.findViewById(R.id.tv_time_unit);
            setTime();
        }

        public void setNumber(int number) {
            // For example, 45 gives tens 4 and ones 5, and 7 gives 0 and 7.
            tens = number / 10;
            tens = tens > 10 ? 9 : tens;
            ones = number % 10;
            setTime();
        }

        public void setUnitText(String unit) {
            unitView.setText(unit);
        }

        private void setTime() {
            // The int is turned into a String, because setText(int) would treat it as a resource
            // id.
            tensView.setText(tens + "");
            onesView.setText(ones + "");
        }
    }
}
