// Stand-in for com.yanzhenjie:recyclerview-swipe (1.0.x API; not served, 1.1.4 lacks it): SwipeMenuCreator.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Fills the left and right menus of each row when the row is created.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
