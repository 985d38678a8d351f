package com.dorremex.appcontroller.view.rollerview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelViewAdapter Interface.
 * Use this interface to provide data for Wheel View
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取布局，index代表某条item，convertView 可以为空
     *
     * @param index       the item index
     * @param convertView the view to reuse, may be null
     * @param parent      the parent view
     * @return the wheel item Layout view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取空的Item layout
     *
     * @param convertView the view to reuse, may be null
     * @param parent      the parent view
     * @return the empty item layout
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察者
     *
     * @param observer the observer to register
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册一个观察者
     *
     * @param observer the observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
