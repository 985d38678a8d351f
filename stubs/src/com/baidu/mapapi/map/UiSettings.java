// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.map;

/**
 * Which gestures the map answers. The stand-in map only pans, so rotation is never applied.
 */
public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        // the stand-in map never rotates
    }
}
