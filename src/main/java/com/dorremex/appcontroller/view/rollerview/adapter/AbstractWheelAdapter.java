/*
 * Keeps the DataSetObserver list for a wheel adapter and passes change notices on to it.
 * Subclasses call notifyDataChangedEvent after editing their data, so every wheel registered on
 * the adapter redraws.
 */
package com.dorremex.appcontroller.view.rollerview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * WheelViewAdapter 的基类：保存观察者，数据变化时通知 WheelView 重绘。
 * 子类只需实现 getItemsCount() 和 getItem(int, View, ViewGroup)。
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    private List<DataSetObserver> datasetObservers;

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Null makes WheelView build its own blank view for positions outside the data.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration. Registering the same observer twice keeps
        // it twice, so it is notified twice.
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /**
     * 数据已变化
     */
    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }
}
