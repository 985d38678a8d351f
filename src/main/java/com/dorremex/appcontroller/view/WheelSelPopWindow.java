/*
 * Full-screen popup anchored at the bottom that shows a titled wheel of strings and reports the
 * chosen index. A Builder collects context, title, data, starting item and a
 * MenuPopWindow.OnItemClickListener; the constructor inflates the layout, then fills and wires the
 * views in that order. Opening dims the host Activity's window to half alpha, and every dismissal
 * restores it. Confirm stores the wheel position in lastItem and reports it, and the block view
 * reports a cancel. Every dismissal scrolls the wheel back to lastItem, so a scroll that was not
 * confirmed is discarded.
 */
package com.dorremex.appcontroller.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.view.rollerview.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelSelPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Must be an Activity, because opening and closing cast it to reach its window.
     */
    private Context mContext;
    private TextView blockView, titleView, confirmBtn;
    private com.dorremex.appcontroller.view.rollerview.view.WheelView wheelView;

    private MenuPopWindow.OnItemClickListener itemClickListener;

    private Builder builder;
    private int lastItem = 0; //上次的滚轮位置

    /**
     * Runs on every dismissal, including back presses and outside touches, so the window alpha is
     * restored however the popup closes. After a confirm, lastItem already holds the new position;
     * after a cancel, this undoes the scroll.
     */
    @Override
    public void onDismiss() {
        closePopWindow();
        wheelView.setCurrentItem(lastItem);
    }

    /**
     * A title or data left unset stays null. Null data gives an empty wheel through MWheelAdapter,
     * and currentItem defaults to 0.
     */
    public static class Builder {

        private Context context;

        private MenuPopWindow.OnItemClickListener listener;

        private String title;

        private List<String> data;

        private int currentItem;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onItemClickListener(MenuPopWindow.OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder data(List<String> data) {
            this.data = data;
            return this;
        }

        public Builder currentItem(int item) {
            this.currentItem = item;
            return this;
        }

        public WheelSelPopWindow build() {
            return new WheelSelPopWindow(this);
        }

    }

    /**
     * initView must run first, because initData and initEvent use the views it looks up.
     */
    private WheelSelPopWindow(Builder builder) {
        this.builder = builder;
        this.mContext = builder.context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_window_sel, null);
        initView(contentView);
        initData();
        initEvent();
    }

    private void initView(View contentView) {
        blockView = (TextView) contentView.findViewById(R.id.tv_sel_out_view);
        titleView = (TextView) contentView.findViewById(R.id.tv_sel_title);
        wheelView = (com.dorremex.appcontroller.view.rollerview.view.WheelView) contentView.findViewById(R.id.wheel_sel_view);
        confirmBtn = (TextView) contentView.findViewById(R.id.tv_sel_confirm_btn);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable let a back press or a touch outside close the popup, and
        // that close still passes through onDismiss.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Color 0 is fully transparent, so the popup gets a background drawable that draws
        // nothing.
        setBackgroundDrawable(new ColorDrawable(0));

    }

    private void initData() {
        titleView.setText(builder.title);
        wheelView.setViewAdapter(new MWheelAdapter(mContext, builder.data));
        // The position is set only when there are items. lastItem takes the builder's starting
        // item, so the wheel opens there and returns there on dismiss.
        if (builder.data != null && builder.data.size() > 0) {
            lastItem = builder.currentItem;
            wheelView.setCurrentItem(lastItem);
        }
        wheelView.setShadows_colors(new int[]{0xBDBDBD, 0, 0});
        itemClickListener = builder.listener;
    }

    private void initEvent() {
        blockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel path leaves lastItem unchanged, so onDismiss scrolls the wheel back
                // to the last confirmed position.
                if (itemClickListener != null) {
                    itemClickListener.onCancelClick(v);
                }
                dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saved before dismiss(), so onDismiss resets to the new position rather than the
                // old one.
                lastItem = wheelView.getCurrentItem();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, lastItem);
                }
                dismiss();
            }
        });
        setOnDismissListener(this);
    }

    /**
     * Toggles: a second call while the popup is showing closes it instead of opening it again.
     */
    public void showPopWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            openPopWindow();
        } else {
            this.dismiss();
        }
    }

    /**
     * 关闭弹出框
     */
    private void closePopWindow() {
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow()
                .getAttributes();
        params.alpha = 1.0f;
        ((Activity) mContext).getWindow().setAttributes(params);

    }

    /**
     * 开启弹出框
     */
    private void openPopWindow() {
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow()
                .getAttributes();
        // Half alpha dims the whole Activity window behind the popup until closePopWindow sets it
        // back to 1.0.
        params.alpha = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    /**
     * Holds the list it was given rather than a copy. A null list becomes an empty one, so
     * getItemsCount returns 0 instead of failing.
     */
    private class MWheelAdapter extends AbstractWheelAdapter {

        private List<String> data;
        private Context context;

        public MWheelAdapter(Context contexts, List<String> data) {
            this.context = contexts;
            this.data = (null == data) ? new ArrayList<String>() : data;
        }

        @Override
        public int getItemsCount() {
            return (null == data) ? 0 : data.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses convertView through its ViewHolder tag, so findViewById runs only when a row
            // view is first inflated.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_wheel_day, parent, false);
                viewHolder.ContentView = (TextView) convertView
                        .findViewById(R.id.tv_content_wheel);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // index must lie within the list, or List.get throws.
            viewHolder.ContentView.setText(data.get(index));

            return convertView;
        }

        /**
         * Applies the same null rule as the constructor, then raises the base adapter's
         * data-changed event.
         */
        public void updateData(List<String> data) {
            if (null == data) {
                this.data = new ArrayList<String>();
            } else {
                this.data = data;
            }
            notifyDataChangedEvent();
        }
    }

    private class ViewHolder {
        TextView ContentView;
    }

}
