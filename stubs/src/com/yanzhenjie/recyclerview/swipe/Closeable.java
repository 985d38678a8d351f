// Stand-in for com.yanzhenjie:recyclerview-swipe (1.0.x API; not served, 1.1.4 lacks it): Closeable.
package com.yanzhenjie.recyclerview.swipe;

/**
 * An open swipe menu that can be closed.
 */
public interface Closeable {

    void smoothCloseMenu();
}
