/*
 * Builds a StateListDrawable background from optional per-state drawables. build adds each
 * non-null drawable as a single-state entry in a fixed priority order, then the normal drawable
 * with an empty state set as the final catch-all. When nothing was set it holds null, and
 * setBackground then leaves the view's background as it is.
 */
package com.dorremex.appcontroller.view.bsnbtn;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 按状态组合背景：每个状态一张图，null 表示该状态不设置
 */
public class SelectorUtil {

    /**
     * Null when the builder had no drawable at all.
     */
    private StateListDrawable stateListDrawable;

    private SelectorUtil(StateListDrawable drawable) {
        this.stateListDrawable = drawable;
    }

    /**
     * 设置为 view 的背景；一个状态都没有时保留原背景
     */
    public void setBackground(View view) {
        if (view != null && stateListDrawable != null) {
            view.setBackground(stateListDrawable);
        }
    }

    public static class Builder {
        private Drawable normal, checked, focused, hovered, pressed, disabled, selected,
                activated, checkable, windowUnFocused;

        public Builder normal(Drawable d) {
            normal = d;
            return this;
        }

        public Builder checked(Drawable d) {
            checked = d;
            return this;
        }

        public Builder focused(Drawable d) {
            focused = d;
            return this;
        }

        public Builder hovered(Drawable d) {
            hovered = d;
            return this;
        }

        public Builder pressed(Drawable d) {
            pressed = d;
            return this;
        }

        public Builder disabled(Drawable d) {
            disabled = d;
            return this;
        }

        public Builder selected(Drawable d) {
            selected = d;
            return this;
        }

        public Builder activated(Drawable d) {
            activated = d;
            return this;
        }

        public Builder checkable(Drawable d) {
            checkable = d;
            return this;
        }

        public Builder windowUnFocused(Drawable d) {
            windowUnFocused = d;
            return this;
        }

        /**
         * 状态顺序即匹配优先级，normal 放最后作为兜底
         */
        public SelectorUtil build() {
            StateListDrawable sld = new StateListDrawable();
            // Records whether at least one entry was added, deciding below whether a drawable is
            // kept at all.
            boolean any = false;
            // The first matching entry wins, so disabled, listed first, overrides every other
            // state; the negative attribute matches a view that is not enabled.
            any |= add(sld, disabled, -android.R.attr.state_enabled);
            any |= add(sld, pressed, android.R.attr.state_pressed);
            any |= add(sld, focused, android.R.attr.state_focused);
            any |= add(sld, hovered, android.R.attr.state_hovered);
            any |= add(sld, selected, android.R.attr.state_selected);
            any |= add(sld, checked, android.R.attr.state_checked);
            any |= add(sld, activated, android.R.attr.state_activated);
            any |= add(sld, checkable, android.R.attr.state_checkable);
            // Negated, so this entry matches while the window does not have focus.
            any |= add(sld, windowUnFocused, -android.R.attr.state_window_focused);
            if (normal != null) {
                // The empty state set matches every state, so it goes last: placed earlier it
                // would match first and hide every entry after it.
                sld.addState(new int[]{}, normal);
                any = true;
            }
            // Without a normal drawable there is no catch-all; e.g. with only pressed set, the
            // unpressed view has no matching entry and draws nothing from this background.
            return new SelectorUtil(any ? sld : null);
        }

        private static boolean add(StateListDrawable sld, Drawable d, int state) {
            // Null drawables add no entry and report false, leaving the flag in build unchanged.
            if (d == null) {
                return false;
            }
            sld.addState(new int[]{state}, d);
            return true;
        }
    }
}
