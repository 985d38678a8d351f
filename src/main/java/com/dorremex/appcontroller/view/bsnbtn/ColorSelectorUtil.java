/*
 * Builds a text ColorStateList from optional per-state colours. The Builder keeps one colour per
 * state, and build keeps only the non-null ones as single-state entries in a fixed priority order.
 * setTextColor then appends a catch-all entry holding the normal colour, or the view's current
 * colour when normal is null, and applies the list to the TextView.
 */
package com.dorremex.appcontroller.view.bsnbtn;

import android.content.res.ColorStateList;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按状态组合文字颜色：null 表示该状态未设置
 */
public class ColorSelectorUtil {

    /**
     * Parallel to colors: states[i] is matched with colors[i], both in priority order.
     */
    private int[][] states;
    private int[] colors;
    /**
     * Null means the view's own current colour is used as the fallback when applied.
     */
    private Integer normal;

    private ColorSelectorUtil(int[][] states, int[] colors, Integer normal) {
        this.states = states;
        this.colors = colors;
        this.normal = normal;
    }

    /**
     * 设置文字颜色；normal 未设置时用 TextView 当前颜色兜底，什么都没设置时不改动
     */
    public void setTextColor(TextView view) {
        // With no state colour and no normal colour there is nothing to apply, so the view keeps
        // its colour.
        if (view == null || (states.length == 0 && normal == null)) {
            return;
        }
        // getCurrentTextColor gives the colour for the view's state at the moment of this call.
        int normalColor = normal == null ? view.getCurrentTextColor() : normal;
        int[][] allStates = new int[states.length + 1][];
        int[] allColors = new int[colors.length + 1];
        System.arraycopy(states, 0, allStates, 0, states.length);
        System.arraycopy(colors, 0, allColors, 0, colors.length);
        // An empty state set matches every state, and ColorStateList uses the first matching
        // entry, so this last entry only applies when no earlier one matches. e.g. pressed red and
        // normal black give [[pressed], []] with [red, black]: pressed shows red, anything else
        // black.
        allStates[states.length] = new int[]{};
        allColors[colors.length] = normalColor;
        view.setTextColor(new ColorStateList(allStates, allColors));
    }

    public static class Builder {
        /**
         * Null means the state was not set and gets no entry.
         */
        private Integer normal, checked, focused, hovered, pressed, disabled, selected, activated,
                checkable, windowUnFocused;

        public Builder normal(Integer c) {
            normal = c;
            return this;
        }

        public Builder checked(Integer c) {
            checked = c;
            return this;
        }

        public Builder focused(Integer c) {
            focused = c;
            return this;
        }

        public Builder hovered(Integer c) {
            hovered = c;
            return this;
        }

        public Builder pressed(Integer c) {
            pressed = c;
            return this;
        }

        public Builder disabled(Integer c) {
            disabled = c;
            return this;
        }

        public Builder selected(Integer c) {
            selected = c;
            return this;
        }

        public Builder activated(Integer c) {
            activated = c;
            return this;
        }

        public Builder checkable(Integer c) {
            checkable = c;
            return this;
        }

        public Builder windowUnFocused(Integer c) {
            windowUnFocused = c;
            return this;
        }

        /**
         * 与 SelectorUtil 相同的状态优先级
         */
        public ColorSelectorUtil build() {
            List<int[]> s = new ArrayList<>();
            List<Integer> c = new ArrayList<>();
            // Order is priority because the first matching entry wins, so a disabled view shows
            // the disabled colour even while pressed. A negative attribute matches when that state
            // is absent: -state_enabled matches a view that is not enabled.
            add(s, c, disabled, -android.R.attr.state_enabled);
            add(s, c, pressed, android.R.attr.state_pressed);
            add(s, c, focused, android.R.attr.state_focused);
            add(s, c, hovered, android.R.attr.state_hovered);
            add(s, c, selected, android.R.attr.state_selected);
            add(s, c, checked, android.R.attr.state_checked);
            add(s, c, activated, android.R.attr.state_activated);
            add(s, c, checkable, android.R.attr.state_checkable);
            // Negated, so this entry matches while the window does not have focus.
            add(s, c, windowUnFocused, -android.R.attr.state_window_focused);
            // Unboxing cannot hit null here, because add only stores non-null colours.
            int[] colors = new int[c.size()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = c.get(i);
            }
            return new ColorSelectorUtil(s.toArray(new int[s.size()][]), colors, normal);
        }

        /**
         * Skips null colours so unset states get no entry at all.
         */
        private static void add(List<int[]> s, List<Integer> c, Integer color, int state) {
            if (color != null) {
                s.add(new int[]{state});
                c.add(color);
            }
        }
    }
}
