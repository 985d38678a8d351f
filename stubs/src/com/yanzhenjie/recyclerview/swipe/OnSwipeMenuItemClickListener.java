// Stand-in for com.yanzhenjie:recyclerview-swipe (1.0.x API; not served, 1.1.4 lacks it):
// OnSwipeMenuItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

/**
 * A tap on a swipe menu item.
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * @param adapterPosition the row's position in the adapter
     * @param menuPosition    the item's position in its menu
     * @param direction       1 for the left menu, -1 for the right menu
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
