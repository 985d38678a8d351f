// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.common;

/**
 * Where the host activity is in its lifecycle, as seen by React.
 */
public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
