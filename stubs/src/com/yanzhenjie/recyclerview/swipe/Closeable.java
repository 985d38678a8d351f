// Stand-in for com.yanzhenjie:recyclerview-swipe's Closeable (1.0.x API), which the served 1.1.4 AAR
// no longer has. Only the member the app calls.
package com.yanzhenjie.recyclerview.swipe;

/**
 * An open swipe menu that can be closed.
 */
public interface Closeable {

    /**
     * Closes the menu with the default animation.
     */
    void smoothCloseMenu();
}
