/*
 * Keeps a single progress dialog in static fields. upProgressCreate builds and shows it and stores
 * its ProgressBar, after which setProgress, dismiss, isShow and the getters act on those stored
 * references.
 */
package com.dorremex.appcontroller.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorremex.appcontroller.R;

/**
 * <p>
 * 我的弹窗
 */
@Deprecated
public class MyAlertDialog {

    private static AlertDialog alertDialog;
    private static ProgressBar bar;

    /**
     * Each call overwrites both static references, so dismiss and setProgress afterwards reach
     * only the newest dialog.
     */
    public static void upProgressCreate(Context context, MyButtonEvent leftEvent) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The content is set after show() so that it replaces the content the dialog installs when
        // it is shown.
        window.setContentView(R.layout.dialog_i_wanna_pop);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        LinearLayout dialog = (LinearLayout) window.findViewById(R.id.dialog);
        dialog.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        bar = (ProgressBar) window.findViewById(R.id.pb_iwanna_up);
        // With a maximum of 100, setProgress takes percentages; for example, 40 fills 40% of the
        // bar.
        bar.setMax(100);
    }

    public static AlertDialog getInstance() {
        return alertDialog;
    }

    public static void dismiss() {
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
    }

    public static ProgressBar getBarInstance() {
        return bar;
    }

    public static void setProgress(int num) {
        // upProgressCreate must have run first, otherwise bar is still null.
        bar.setProgress(num);
    }


    public interface MyButtonEvent {
        void onClick();
    }

    public static boolean isShow() {
        return alertDialog != null && alertDialog.isShowing();
    }
}
