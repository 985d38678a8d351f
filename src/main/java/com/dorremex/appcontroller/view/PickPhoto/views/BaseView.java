package com.dorremex.appcontroller.view.PickPhoto.views;

/**
 * Callbacks a screen implements so a presenter can show loading, exceptions and errors.
 */
public interface BaseView {
    /**
     * 显示加载进度
     *
     * @param message
     */
    void showLoading(String message);

    /**
     * 隐藏加载条
     */
    void hideLoading();

    /**
     * 显示一般信息
     *
     * @param message
     */
    void showException(String message);

    /**
     * 显示错误信息
     *
     * @param message
     */
    void showError(String message);
}
