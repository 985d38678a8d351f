/*
 * Builds a tab label with three looks: NORMAL, OPEN and SELECTED. A tap switches NORMAL to OPEN
 * and back, and turns SELECTED into NORMAL while restoring the original label. onSelected shows a
 * chosen name and reports the change, while setSelectedStatus and cancelChoose only repaint. Each
 * reported change carries the tab's position and new status to the listener.
 */
package com.dorremex.chatmodule.view.relationship;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorremex.chatmodule.R;

public class TabItemView extends FrameLayout {
    private TextView tabNameView;
    private String normalTabName;
    private TabStatus status = TabStatus.NORMAL;

    private OnItemStatusChangeListener statusChangeListener;
    private String tabName;
    /**
     * Set by the constructor and handed back to the listener, so one listener can tell several
     * tabs apart.
     */
    private int position = -1;

    public TabItemView(Context ctx, int position, String tabName) {
        super(ctx);
        this.position = position;
        this.normalTabName = tabName;
        this.tabName = normalTabName;

        View.inflate(ctx, R.layout.message_search_tab_item, this);
        tabNameView = (TextView) findViewById(R.id.fl_tv_tabname);
        tabNameView.setText(tabName);
        bindEvent();
    }

    public void setStatusChangeListener(OnItemStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    private void bindEvent() {
        tabNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case NORMAL:
                        status = TabStatus.OPEN;
                        break;
                    case OPEN:
                        status = TabStatus.NORMAL;
                        break;
                    case SELECTED:
                        // Leaving SELECTED restores the label given to the constructor in place of
                        // the chosen name.
                        tabName = normalTabName;
                        status = TabStatus.NORMAL;
                        break;
                }
                changeStatusAndCall(status, tabName);
            }
        });
    }

    /**
     * Keeps the current tabName, so a selected tab keeps its chosen text but with NORMAL colours.
     * The listener is not notified.
     */
    public void cancelChoose() {
        this.status = TabStatus.NORMAL;
        changeStatus(status, tabName);
    }

    public void onSelected(String name) {
        // An empty name is ignored and the tab keeps its state. A null name throws
        // NullPointerException on equals.
        if (!name.equals("") || !name.isEmpty()) {
            tabName = name;
            status = TabStatus.SELECTED;
            changeStatusAndCall(status, tabName);
        }
    }

    //设置为选中状态，不通知监听
    public void setSelectedStatus(String name) {
        if (!name.equals("") || !name.isEmpty()) {
            tabName = name;
            status = TabStatus.SELECTED;
            changeStatus(status, tabName);
        }
    }

    private void changeStatusAndCall(TabStatus status, String name) {
        changeStatus(status, name);
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChange(position, status);
        }
    }

    /**
     * Text, colour and background all come from the status enum, so the three states always look
     * consistent.
     */
    private void changeStatus(TabStatus status, String name) {
        tabNameView.setText(name);
        tabNameView.setTextColor(status.getTextColor());
        tabNameView.setBackgroundResource(status.getDrawRes());
    }

    /**
     * 各状态下的背景和文字颜色定义
     */
    public enum TabStatus {
        /**
         * The second argument is a literal ARGB colour passed straight to setTextColor, not a
         * colour resource id.
         */
        NORMAL(R.drawable.message_relationship_icon_menu, 0xff333333),
        OPEN(R.drawable.message_bg_btn_white, 0xffb82231),
        SELECTED(R.drawable.message_relationship_menu_red, 0xffb82231);

        private int textColor;
        private int drawRes;

        TabStatus(int draw, int color) {
            this.drawRes = draw;
            this.textColor = color;
        }

        public int getTextColor() {
            return this.textColor;
        }

        public int getDrawRes() {
            return this.drawRes;
        }

    }

    public interface OnItemStatusChangeListener {
        void onStatusChange(int position, TabStatus status);
    }

}
