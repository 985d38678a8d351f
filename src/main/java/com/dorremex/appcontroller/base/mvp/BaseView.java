package com.dorremex.appcontroller.base.mvp;

/**
 * View层
 */
public interface BaseView {
}
