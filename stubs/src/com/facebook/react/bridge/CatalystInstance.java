// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.bridge;

/**
 * One running React instance: its native modules and the bundle it was made for.
 */
public interface CatalystInstance {
    String getSourceURL();

    void destroy();
}
