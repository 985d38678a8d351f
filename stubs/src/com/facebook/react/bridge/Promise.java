// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.bridge;

/**
 * The JavaScript promise of an asynchronous native method: settle it once, with resolve or reject.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
