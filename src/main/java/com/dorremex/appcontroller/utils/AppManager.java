/*
 * Lazily creates one shared AppManager using double-checked locking.
 */
package com.dorremex.appcontroller.utils;

/**
 * 应用管理，单例
 */
public class AppManager {

    private static volatile AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                // Checked again under the lock, so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }
}
