/*
 * Callbacks that PickGridView fires when its add tile, a delete icon or a content tile is tapped.
 */
package com.dorremex.appcontroller.view.pickgridview;

import java.util.List;

/**
 * 九宫格Item选择操作响应
 */
public interface OnItemSelectCallback {

    void onAddCall();

    void onDeleteCall();

    void onSelectCall(int position, List<SelectedItem> selectItem);
}
