// Stand-in for FlycoTabLayout (com.flyco.tablayout), written from this app's callers.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

/**
 * A bottom tab bar: one equal-width tab per entity, icon above title, with a badge (MsgView) at the
 * icon's top right. A click on another tab selects it and calls onTabSelect; a click on the current
 * tab calls onTabReselect. setCurrentTab only changes the selection and calls no listener.
 */
public class CommonTabLayout extends FrameLayout {

    private static final int TEXT_SELECT_COLOR = Color.parseColor("#3F8EF5");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#888888");

    private final LinearLayout tabsContainer;
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet goes only to FrameLayout and is never read, so layout XML cannot style this
     * stub and its colours, icon size and text size are fixed, whereas the library reads its own
     * styling attributes.
     */
    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs; an empty or null list is refused.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        notifyDataSetChanged();
    }

    /**
     * This stub draws no tab indicator and no dividers, which the library can draw according to
     * its styling attributes.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            tabsContainer.addView(createTab(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabSelection(currentTab);
    }

    private View createTab(int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        int iconSize = dp2px(23);
        content.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setText(tabEntities.get(position).getTabTitle());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp2px(2);
        content.addView(title, titleParams);
        tab.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        MsgView tip = new MsgView(context);
        tip.setVisibility(View.GONE);
        // centred, then pushed right by one icon width: the badge sits at the icon's top right
        LayoutParams tipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tipParams.leftMargin = iconSize;
        tipParams.topMargin = dp2px(3);
        tab.addView(tip, tipParams);

        tab.setTag(position);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            boolean isSelect = i == position;
            CustomTabEntity entity = tabEntities.get(i);
            TextView title = getTitleView(i);
            title.setTextColor(isSelect ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            int iconRes = isSelect ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            ImageView icon = getIconView(i);
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setImageDrawable(null);
                icon.setVisibility(View.GONE);
            }
            tabsContainer.getChildAt(i).setSelected(isSelect);
        }
    }

    public void setCurrentTab(int currentTab) {
        if (tabEntities.isEmpty()) {
            this.currentTab = currentTab;
            return;
        }
        this.currentTab = clamp(currentTab);
        updateTabSelection(this.currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a number on the tab's badge (over 99 as "99+"); num <= 0 shows a plain red dot.
     */
    public void showMsg(int position, int num) {
        if (tabEntities.isEmpty()) {
            return;
        }
        MsgView tip = getMsgView(position);
        ViewGroup.LayoutParams lp = tip.getLayoutParams();
        if (num <= 0) {
            tip.setText("");
            tip.setPadding(0, 0, 0, 0);
            lp.width = dp2px(8);
            lp.height = dp2px(8);
        } else {
            tip.setText(num > 99 ? "99+" : String.valueOf(num));
            tip.setPadding(dp2px(4), 0, dp2px(4), 0);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = dp2px(16);
        }
        tip.setLayoutParams(lp);
        tip.setVisibility(View.VISIBLE);
    }

    public void showDot(int position) {
        showMsg(position, 0);
    }

    public void hideMsg(int position) {
        if (tabEntities.isEmpty()) {
            return;
        }
        getMsgView(position).setVisibility(View.GONE);
    }

    public MsgView getMsgView(int position) {
        return (MsgView) tab(position).getChildAt(1);
    }

    public TextView getTitleView(int position) {
        return (TextView) ((ViewGroup) tab(position).getChildAt(0)).getChildAt(1);
    }

    public ImageView getIconView(int position) {
        return (ImageView) ((ViewGroup) tab(position).getChildAt(0)).getChildAt(0);
    }

    private ViewGroup tab(int position) {
        return (ViewGroup) tabsContainer.getChildAt(clamp(position));
    }

    private int clamp(int position) {
        if (position >= tabEntities.size()) {
            return tabEntities.size() - 1;
        }
        return Math.max(position, 0);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
