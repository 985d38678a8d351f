/*
 * Gives a presenter typed access to its view and model, and remembers request tags so onDestory
 * can cancel them through the shared OkHttpUtils instance.
 */
package com.dorremex.appcontroller.base.mvp;

import com.dorremex.opensdk.okhttp.OkHttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Presenter 基类：持有 View 和 Model，记录请求的 tag，onDestory 时取消这些请求。
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {

    protected V mView;
    protected M mModel;

    /**
     * 请求 tag -> 最近一次的任务id
     */
    private final Map<String, Integer> mTasks = new LinkedHashMap<>();

    public void setVM(V view, M model) {
        this.mView = view;
        this.mModel = model;
    }

    /**
     * 记录 Model 通过 onTaskIdOrTag 报上来的请求
     */
    protected void addtak(String tag, int taskId) {
        if (tag == null) {
            return;
        }
        // This lock is shared with onDestory. A repeated tag keeps one entry holding the newest
        // id, and cancelling uses only the tag.
        synchronized (mTasks) {
            mTasks.put(tag, taskId);
        }
    }

    /**
     * 取消记录下的请求，并断开 View 和 Model
     */
    public void onDestory() {
        synchronized (mTasks) {
            for (String tag : mTasks.keySet()) {
                OkHttpUtils.getInstance().cancelTag(tag);
            }
            mTasks.clear();
        }
        mView = null;
        mModel = null;
    }
}
