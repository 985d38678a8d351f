// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.bridge;

/**
 * A map as JavaScript reads it.
 */
public interface ReadableMap {
    String getString(String name);
}
