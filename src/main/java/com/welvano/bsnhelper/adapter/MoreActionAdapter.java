/*
 * Shows grid cells built in code, each an icon above a title, with an optional count badge in the
 * icon's top-right corner. Each CardItemBean stores its count as a string, which is parsed only
 * when its cell binds; updateNumb changes one bean and rebinds only that cell. The action code
 * travels with the bean, but this adapter never reads it.
 */
package com.welvano.bsnhelper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.templib.utils.PublicUtils;
import com.flyco.tablayout.widget.MsgView;

/**
 * 更多页的功能格：图标、标题，图标右上角显示待处理数（0 或空不显示，超过 99 显示 99+）
 */
public class MoreActionAdapter extends BaseRecyclerAdapter<MoreActionAdapter.CardItemBean, MoreActionAdapter.ViewHolder> {

    public MoreActionAdapter(Context context) {
        super(context);
    }

    /**
     * 更新第 position 格的数字
     */
    public void updateNumb(int position, String numb) {
        // With no bean at that position there is nothing to update or redraw.
        CardItemBean bean = getItemBean(position);
        if (bean == null) {
            return;
        }
        bean.setNumb(numb);
        // Rebinds only this cell, where mBindViewHolder parses the new count again.
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        int padding = PublicUtils.dp2px(context, 18);
        item.setPadding(0, padding, 0, padding);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout iconLayout = new FrameLayout(context);
        int iconSize = PublicUtils.dp2px(context, 32);
        ImageView icon = new ImageView(context);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER);
        int badgeRoom = PublicUtils.dp2px(context, 8);
        // The 8 dp margins on the left, top and right make the frame larger than the icon, so the
        // badge pinned to the frame's top-right corner overlaps only the icon's corner.
        iconParams.setMargins(badgeRoom, badgeRoom, badgeRoom, 0);
        iconLayout.addView(icon, iconParams);
        MsgView numb = new MsgView(context);
        numb.setPadding(PublicUtils.dp2px(context, 4), 0, PublicUtils.dp2px(context, 4), 0);
        // Hidden until a positive count is bound.
        numb.setVisibility(View.GONE);
        iconLayout.addView(numb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                PublicUtils.dp2px(context, 16), Gravity.TOP | Gravity.RIGHT));
        item.addView(iconLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setTextSize(13);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = PublicUtils.dp2px(context, 6);
        item.addView(title, titleParams);
        return new ViewHolder(item, icon, title, numb);
    }

    @Override
    public void mBindViewHolder(ViewHolder holder, int position) {
        CardItemBean bean = getItemBean(position);
        holder.icon.setImageResource(bean.getIcon());
        holder.title.setText(bean.getTitle());
        int numb = 0;
        try {
            // Parsed on every bind; null or non-numeric text leaves numb at 0.
            numb = Integer.parseInt(bean.getNumb());
        } catch (Exception e) {
            // null or not a number: nothing to show
        }
        // Examples: "5" shows 5, "150" shows 99+, and "0", "-3", "abc" or null hide the badge.
        if (numb > 0) {
            holder.numb.setText(numb > 99 ? "99+" : String.valueOf(numb));
            holder.numb.setVisibility(View.VISIBLE);
        } else {
            // Hiding the badge explicitly matters because holders are recycled and may still show
            // an earlier cell's badge.
            holder.numb.setVisibility(View.GONE);
        }
    }

    /**
     * Holds direct references to the three views built in onCreateViewHolder, so binding needs no
     * view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final MsgView numb;

        ViewHolder(View itemView, ImageView icon, TextView title, MsgView numb) {
            super(itemView);
            this.icon = icon;
            this.title = title;
            this.numb = numb;
        }
    }

    /**
     * 一格：图标、标题、动作码、数字
     */
    public static class CardItemBean {
        private int icon;
        private String title;
        private int action;
        /**
         * Kept as text, as received; only the adapter's bind turns it into a number.
         */
        private String numb;

        public CardItemBean() {
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getNumb() {
            return numb;
        }

        public void setNumb(String numb) {
            this.numb = numb;
        }
    }
}
