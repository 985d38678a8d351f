package com.dorremex.appcontroller.view.numberprogress;

/**
 * Interface definition for a callback to be invoked whem NumberProgressBar's
 * progress value changed
 */
public interface OnProgressBarListener {
    /**
     * Notification that the progress value has changed
     */
    public void onProgressChange(int current, int max);
}
