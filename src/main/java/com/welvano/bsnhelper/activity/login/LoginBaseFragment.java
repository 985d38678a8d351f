/*
 * Base for the login-flow fragments. onCreateView inflates the subclass layout and calls initView
 * and then bindEvent. onCreate asks the subclass once for the progress dialog's builder. It also
 * runs the resend countdown: a background thread sends the remaining seconds to a Handler created
 * in onCreate, and the Handler calls cutTimeCallBack on the main thread. The flag isCutTimeRun is
 * shared between that thread and the UI, permits one countdown at a time, and is cleared in
 * onDestroy.
 */
package com.welvano.bsnhelper.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.easylinkingutils.utils.XLog;

import java.lang.ref.WeakReference;

@SuppressWarnings("ALL")
public abstract class LoginBaseFragment extends Fragment {
    /**
     * Volatile because the counter thread reads it while the UI thread sets and clears it.
     */
    private volatile boolean isCutTimeRun = false;
    private MaterialDialog dialog;
    private MaterialDialog.Builder dialogBuilder;
    private CutTimeHandler cutTimeHandler;
    /**
     * Static, with a weak reference to the fragment, so that queued ticks do not keep a destroyed
     * fragment alive.
     */
    private static class CutTimeHandler extends Handler{
        private WeakReference<LoginBaseFragment> weakFragment;
        CutTimeHandler(LoginBaseFragment fragment){
            weakFragment = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginBaseFragment mFragment = weakFragment.get();
            // msg.what carries the seconds left. Negative values are ignored, and ticks are
            // dropped once the fragment has been collected.
            if (msg.what >=0){
                if (mFragment != null){
                    mFragment.cutTimeCallBack(msg.what);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cutTimeHandler = new CutTimeHandler(this);
        dialogBuilder = initDialogBuilder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isCutTimeRun = false;
        // Clearing the flag makes the counter thread leave its loop after its current sleep.
        // Removing the queued messages stops ticks reaching cutTimeCallBack after destroy.
        cutTimeHandler.removeCallbacksAndMessages(null);
        XLog.e("onDestroy", "=======>>>>>>>>>>>>>>>" + getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(contentView(), container, false);
        initView(view);
        bindEvent();
        // 整个界面消费点击事件，避免触摸传到下层界面
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    protected void dialogCancel(){
        // Cancelling an already cancelled dialog is skipped. A dialog that was never shown stays
        // null.
        if (dialog != null && !dialog.isCancelled()){
            dialog.cancel();
        }
    }
    protected void dialogShow(){
        // The first call builds and shows the dialog from the subclass builder, and later calls
        // re-show the same instance.
        if (dialog == null) {
            dialog = dialogBuilder.show();
        }else {
            dialog.show();
        }
    }
    protected void popBackStack(){
        getActivity().getSupportFragmentManager().popBackStack();
    }
    /**
     * Returns true only when a new countdown thread was started, and false if one is already
     * running.
     */
    protected boolean startCutTimeHandler(){
        boolean result = false;
        if (!isCutTimeRun){
            isCutTimeRun = true;
            new Thread(new Runnable() {
                int time = 60;
                @Override
                public void run() {
                    // Trace from 60: the first pass sends 59 and sleeps one second, and the last
                    // pass sends 0. That makes 60 ticks over about a minute, unless the flag is
                    // cleared sooner.
                    while (isCutTimeRun && time > 0){
                        time--;
                        cutTimeHandler.sendEmptyMessage(time);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reset when the loop ends, so a later startCutTimeHandler can start a fresh
                    // countdown.
                    isCutTimeRun = false;
                }
            }).start();
            result = true;
        }
        return result;
    }
    protected void stopCutTimeHandler(){
        isCutTimeRun = false;
        // Sending 0 gives the subclass its end-of-count state right away, without waiting for the
        // thread.
        cutTimeHandler.sendEmptyMessage(0);
    }

    @LayoutRes
    protected abstract int contentView();
    /**
     * 初始化View, 在bindEvent()之前调用
     */
    protected abstract void initView(View view);
    protected abstract void bindEvent();
    /**
     * 倒计时回调，通过发送一秒间隔的数字，直到0
     */
    protected abstract void cutTimeCallBack(int time);
    /**
     * 创建dialog建造器
     */
    protected abstract MaterialDialog.Builder initDialogBuilder();
}
