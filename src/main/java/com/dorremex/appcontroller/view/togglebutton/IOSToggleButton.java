/*
 * Switch that also notifies its listener when code changes the state. Its setToggleOn(boolean) and
 * setToggleOff(boolean) overrides pass notify=true to ToggleButton.setToggle, so the listener
 * fires on any real state change, not only on taps.
 */
package com.dorremex.appcontroller.view.togglebutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * iOS 风格开关：与 ToggleButton 相同，但代码里 setToggleOn()/setToggleOff()
 * 改变了状态时也会回调 OnToggleChanged（调用方据此回滚失败的提交）。
 */
public class IOSToggleButton extends ToggleButton {

    public IOSToggleButton(Context context) {
        super(context);
    }

    public IOSToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IOSToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base class's no-argument setToggleOn()/setToggleOff() call this virtual method, so they
     * notify too.
     */
    @Override
    public void setToggleOn(boolean animate) {
        setToggle(true, animate, true);
    }

    @Override
    public void setToggleOff(boolean animate) {
        setToggle(false, animate, true);
    }
}
