/*
 * Shows a menu dialog for choosing what to publish: onCreate sets the layout and reports type 0
 * for the picture item and type 1 for the video item to the listener given through setListener. A
 * tap on the outer container clears the listener and dismisses the dialog, so a caller that reuses
 * the instance must set the listener again before showing it.
 */
package com.norrotor.postbar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.LinearLayout;

import com.norrotor.postbar.R;

public class PostBarPublisgMenuDialog extends Dialog {
    private Context context;

    public PostBarPublisgMenuDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PostBarPublisgMenuDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;


    }

    protected PostBarPublisgMenuDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private LinearLayout ll_pic;
    private LinearLayout ll_video;

    /**
     * The views exist only after setContentView, so the lookups must follow it. The item clicks do
     * not dismiss the dialog, which leaves that to the listener or to a container tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postbar_dialog_publish_post);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener = null;
                PostBarPublisgMenuDialog.this.dismiss();
            }
        });
        ll_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This null check covers both a listener that was never set and one cleared by a
                // container tap.
                if (null != listener) {
                    listener.onClick(0);
                }
            }
        });
        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClick(1);
                }
            }
        });
    }

    public interface MenuDialogListener {
        void onClick(int type);
    }

    /**
     * 业务相关Listener
     */
    private MenuDialogListener listener;

    public MenuDialogListener getListener() {
        return this.listener;
    }

    /**
     * 设置业务相关Listener
     */
    public void setListener(MenuDialogListener listener) {
        this.listener = listener;

    }
}
