/*
 * Builds a full-screen popup from an inflated layout, with one row per collected model and a
 * one-pixel line between rows. The Builder collects the context, models and listener, and build()
 * passes them to the private constructor, which creates and wires every row before the window can
 * be shown. showPopWindow dims the host activity window to half alpha. The popup registers itself
 * as its own dismiss listener, so closing through a row, the cancel button, the outside area or
 * the back key restores full alpha.
 */
package com.dorremex.appcontroller.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.bean.PopMenuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的菜单：按 addItem 的顺序列出条目，下方一个取消按钮。
 * 点条目回调 onItemClick(view, 条目序号)，点取消或空白处回调 onCancelClick，之后都会关闭。
 */
public class MenuPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * 条目样式：DANGER 用红字（删除等危险操作）
     */
    public enum MenuStyle {
        /**
         * createItemView only tests for DANGER, so NORMAL and a null style both get the normal
         * text colour.
         */
        NORMAL, DANGER
    }

    public interface OnItemClickListener {
        /**
         * position is the row's index in the Builder's list; addItem drops null models, so they
         * never take an index.
         */
        void onItemClick(View view, int position);

        /**
         * view is either the cancel button or the outside area, since both share one listener.
         */
        void onCancelClick(View view);
    }

    private Context mContext;
    /**
     * This is the Builder's own list, not a copy; later addItem calls on that Builder change it
     * but not rows already built.
     */
    private List<PopMenuModel> items;
    private OnItemClickListener listener;

    private MenuPopWindow(Builder builder) {
        this.mContext = builder.context;
        this.items = builder.items;
        this.listener = builder.listener;
        // Inflating with a null root drops the layout root's own size, so setWidth and setHeight
        // below decide the popup size.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.menu_pop_window, null);
        initView(contentView);
    }

    private void initView(View contentView) {
        LinearLayout itemsLayout = (LinearLayout) contentView.findViewById(R.id.menu_pop_items);
        View outView = contentView.findViewById(R.id.menu_pop_out_view);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.menu_pop_cancel);

        // A divider goes before every row except the first, so three items give two dividers; with
        // no items, only the cancel button has content.
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.menu_pop_line));
                itemsLayout.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            View itemView = createItemView(items.get(i));
            // Each row's listener captures its own final copy of the loop index.
            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                    // Dismissing after the callback lets the listener run while the popup is still
                    // showing; dismiss then triggers onDismiss, which restores alpha.
                    dismiss();
                }
            });
            itemsLayout.addView(itemView);
        }

        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
                dismiss();
            }
        };
        cancelBtn.setOnClickListener(cancel);
        // The popup fills the screen, so taps on the blank area land on this view inside the
        // window and count as cancel.
        outView.setOnClickListener(cancel);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background (colour 0) is set because PopupWindow needs a background
        // drawable for outside-touch and back-key dismissal on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(this);
    }

    /**
     * 自定义 View 的条目原样放入；否则是一行居中文字
     */
    private View createItemView(PopMenuModel model) {
        View custom = model.getView();
        if (custom != null) {
            // A view can have only one parent, so a custom view still attached elsewhere, such as
            // a popup built earlier from the same model, is detached first to avoid an
            // IllegalStateException when it is added.
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            custom.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return custom;
        }
        TextView textView = new TextView(mContext);
        textView.setText(model.getTitle());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(mContext.getResources().getColor(
                model.getStyle() == MenuStyle.DANGER ? R.color.menu_pop_danger : R.color.menu_pop_text));
        textView.setBackgroundResource(R.drawable.menu_pop_item_bg);
        // Converts 50dp to pixels; at density 3.0 this gives 150 px, and the cast truncates any
        // fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                mContext.getResources().getDisplayMetrics());
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
        return textView;
    }

    /**
     * 显示菜单，gravity 一般为 Gravity.BOTTOM；已显示时再调用则关闭
     */
    public void showPopWindow(View parent, int gravity) {
        // A second call while showing acts as a toggle and closes the menu without dimming again.
        if (isShowing()) {
            dismiss();
            return;
        }
        showAtLocation(parent, gravity, 0, 0);
        setWindowAlpha(0.5f);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1.0f);
    }

    private void setWindowAlpha(float alpha) {
        // Dimming needs an Activity window; with any other context both dimming and restoring do
        // nothing.
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        private Context context;
        private List<PopMenuModel> items = new ArrayList<>();
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(PopMenuModel model) {
            if (model != null) {
                items.add(model);
            }
            return this;
        }

        public Builder onItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Every call creates a new popup that shares this Builder's list.
         */
        public MenuPopWindow build() {
            return new MenuPopWindow(this);
        }
    }
}
