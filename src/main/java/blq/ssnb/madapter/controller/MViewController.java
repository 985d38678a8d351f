/*
 * Contract for mapping each data item and position to a view type and creating matching item
 * views.
 */
package blq.ssnb.madapter.controller;

import blq.ssnb.madapter.item.MViewItem;

/**
 * Item的管理器。
 * 返回相应的Item的数据类型，
 */
public interface MViewController<T> {

    public int getItemViewType(T data, int pos);

    public MViewItem<T> newViewItem(int viewType);

    public int getViewTypeCount();
}
