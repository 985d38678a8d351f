// Stand-in for com.yanzhenjie:recyclerview-swipe's OnSwipeMenuItemClickListener (1.0.x API), which
// the served 1.1.4 AAR no longer has. It plugs into 1.1.4's SwipeMenuRecyclerView as a
// SwipeMenuItemClickListener and hands each click on in the old form.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Click on a swipe menu item.
 */
public interface OnSwipeMenuItemClickListener extends SwipeMenuItemClickListener {

    /**
     * @param closeable       closes the open menu
     * @param adapterPosition position of the row in the adapter
     * @param menuPosition    position of the item in the menu
     * @param direction       SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);

    /**
     * 1.1.4 callback: passes the bridge on as the 1.0.x arguments.
     */
    @Override
    default void onItemClick(final SwipeMenuBridge menuBridge) {
        onItemClick(new Closeable() {
            @Override
            public void smoothCloseMenu() {
                menuBridge.closeMenu();
            }
        }, menuBridge.getAdapterPosition(), menuBridge.getPosition(), menuBridge.getDirection());
    }
}
