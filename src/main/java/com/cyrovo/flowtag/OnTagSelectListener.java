/*
 * Callback delivering the list of currently selected tag positions.
 */
package com.cyrovo.flowtag;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);

}
