package com.dorremex.appcontroller.view.bsnbtn;

import android.content.res.ColorStateList;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按状态组合文字颜色：-1 表示该状态未设置
 */
public class ColorSelectorUtil {

    /**
     * 未设置的颜色值（与 BsnButton 读属性时的默认值一致）
     */
    public static final int UNSET = -1;

    private int[][] states;
    private int[] colors;
    private int normal;

    private ColorSelectorUtil(int[][] states, int[] colors, int normal) {
        this.states = states;
        this.colors = colors;
        this.normal = normal;
    }

    /**
     * 设置文字颜色；normal 未设置时用 TextView 当前颜色兜底，什么都没设置时不改动
     */
    public void setTextColor(TextView view) {
        if (view == null || (states.length == 0 && normal == UNSET)) {
            return;
        }
        int normalColor = normal == UNSET ? view.getCurrentTextColor() : normal;
        int[][] allStates = new int[states.length + 1][];
        int[] allColors = new int[colors.length + 1];
        System.arraycopy(states, 0, allStates, 0, states.length);
        System.arraycopy(colors, 0, allColors, 0, colors.length);
        allStates[states.length] = new int[]{};
        allColors[colors.length] = normalColor;
        view.setTextColor(new ColorStateList(allStates, allColors));
    }

    public static class Builder {
        private int normal = UNSET, checked = UNSET, focused = UNSET, hovered = UNSET,
                pressed = UNSET, disabled = UNSET, selected = UNSET, activated = UNSET,
                checkable = UNSET, windowUnFocused = UNSET;

        public Builder normal(int c) {
            normal = c;
            return this;
        }

        public Builder checked(int c) {
            checked = c;
            return this;
        }

        public Builder focused(int c) {
            focused = c;
            return this;
        }

        public Builder hovered(int c) {
            hovered = c;
            return this;
        }

        public Builder pressed(int c) {
            pressed = c;
            return this;
        }

        public Builder disabled(int c) {
            disabled = c;
            return this;
        }

        public Builder selected(int c) {
            selected = c;
            return this;
        }

        public Builder activated(int c) {
            activated = c;
            return this;
        }

        public Builder checkable(int c) {
            checkable = c;
            return this;
        }

        public Builder windowUnFocused(int c) {
            windowUnFocused = c;
            return this;
        }

        /**
         * 与 SelectorUtil 相同的状态优先级
         */
        public ColorSelectorUtil build() {
            List<int[]> s = new ArrayList<>();
            List<Integer> c = new ArrayList<>();
            add(s, c, disabled, -android.R.attr.state_enabled);
            add(s, c, pressed, android.R.attr.state_pressed);
            add(s, c, focused, android.R.attr.state_focused);
            add(s, c, hovered, android.R.attr.state_hovered);
            add(s, c, selected, android.R.attr.state_selected);
            add(s, c, checked, android.R.attr.state_checked);
            add(s, c, activated, android.R.attr.state_activated);
            add(s, c, checkable, android.R.attr.state_checkable);
            add(s, c, windowUnFocused, -android.R.attr.state_window_focused);
            int[] colors = new int[c.size()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = c.get(i);
            }
            return new ColorSelectorUtil(s.toArray(new int[s.size()][]), colors, normal);
        }

        private static void add(List<int[]> s, List<Integer> c, int color, int state) {
            if (color != UNSET) {
                s.add(new int[]{state});
                c.add(color);
            }
        }
    }
}
