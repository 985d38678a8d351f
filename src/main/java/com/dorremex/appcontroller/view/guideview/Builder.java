/*
 * Collects settings for a guide overlay and shows it as a GuideView. Setters return the builder
 * for chaining. show builds a new GuideView from the current settings after removing any overlay
 * this builder showed before, so one builder has at most one overlay on screen.
 */
package com.dorremex.appcontroller.view.guideview;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.view.View;

/**
 * 新手引导：在整个界面上盖一层半透明背景，目标 View 处镂空，旁边显示一张提示图。
 * 点目标区域关闭；cancelOnTargetViewOutside 为 true 时点其它地方也关闭。
 */
public class Builder {

    private Activity activity;
    private View targetView;
    @DrawableRes
    private int hintRes;
    /**
     * Hint image goes below the target unless another direction is set.
     */
    private Direction direction = Direction.BOTTOM;
    private int hintOffsetX;
    private int targetPadding;
    /**
     * ARGB black at alpha 0xA0, 160 of 255, so the screen stays partly visible through it.
     */
    private int bgColor = 0xA0000000;
    private boolean cancelOnTargetViewOutside = true;
    /**
     * The overlay from the last show; dismiss removes it and clears this.
     */
    private GuideView guideView;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder targetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * 提示图
     */
    public Builder hintView(@DrawableRes int hintRes) {
        // Zero means no hint image, since GuideView only adds the image when this is non-zero.
        this.hintRes = hintRes;
        return this;
    }

    /**
     * 提示图相对目标的方向
     */
    public Builder hintDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    public Builder hintOffsetX(int offsetX) {
        this.hintOffsetX = offsetX;
        return this;
    }

    /**
     * 镂空区域比目标 View 向外多出的像素
     */
    public Builder targetPadding(int padding) {
        // e.g. 8 makes the cutout 16 px wider and 16 px taller than the target.
        this.targetPadding = padding;
        return this;
    }

    public Builder bgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public Builder cancelOnTargetViewOutside(boolean cancel) {
        this.cancelOnTargetViewOutside = cancel;
        return this;
    }

    /**
     * 显示引导；目标还没布局好时等它布局完成再显示
     */
    public Builder show() {
        // Without an activity or target nothing is shown and the builder is returned unchanged.
        if (activity == null || targetView == null) {
            return this;
        }
        // Removes the previous overlay so repeated show calls do not stack overlays.
        dismiss();
        guideView = new GuideView(activity, targetView, hintRes, direction, hintOffsetX,
                targetPadding, bgColor, cancelOnTargetViewOutside);
        guideView.show();
        return this;
    }

    public void dismiss() {
        if (guideView != null) {
            guideView.dismiss();
            guideView = null;
        }
    }
}
