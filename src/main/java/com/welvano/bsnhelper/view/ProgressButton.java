/*
 * Shows a loading state on a button by appending one to three dots to its text, with the count
 * changing every 400 ms. mTick reposts itself on the main-thread handler while mLoading is true.
 * startLoadingAnimation saves the current text and stopLoadingAnimation restores it, and both
 * ignore repeated calls. performClick starts the animation on its own when the click listener
 * disabled the button. Re-enabling the button does not stop it; stopLoadingAnimation has to be
 * called.
 */
package com.welvano.bsnhelper.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 点击后进入加载状态的按钮：文字后面循环显示省略点，直到 stopLoadingAnimation 恢复原文字
 */
public class ProgressButton extends AppCompatButton {

    /**
     * Milliseconds between dot changes.
     */
    private static final long DOT_INTERVAL = 400;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Text captured at start and put back on stop.
     */
    private CharSequence mOriginText;
    private boolean mLoading;
    private int mDots;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mLoading) {
                return;
            }
            // Cycles 0→1, 1→2, 2→3, 3→1, so the first tick shows one dot and the text then loops
            // through one, two and three dots.
            mDots = mDots % 3 + 1;
            StringBuilder text = new StringBuilder(mOriginText == null ? "" : mOriginText);
            for (int i = 0; i < mDots; i++) {
                text.append('.');
            }
            ProgressButton.super.setText(text, BufferType.NORMAL);
            mHandler.postDelayed(this, DOT_INTERVAL);
        }
    };

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // The listener may have disabled the button; a disabled button is the one waiting.
        if (!isEnabled()) {
            startLoadingAnimation();
        }
        return handled;
    }

    public void startLoadingAnimation() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        // Read only when not already loading, so the dotted text is never captured as the
        // original.
        mOriginText = getText();
        mDots = 0;
        // Posted rather than run directly, so the first dot appears on the next pass of the main
        // loop.
        mHandler.post(mTick);
    }

    public void stopLoadingAnimation() {
        if (!mLoading) {
            return;
        }
        mLoading = false;
        mHandler.removeCallbacks(mTick);
        super.setText(mOriginText, BufferType.NORMAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // mLoading stays true here, so a later startLoadingAnimation does nothing until
        // stopLoadingAnimation runs.
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
