// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.bridge;

/**
 * Base of Java native modules; methods marked with {@link ReactMethod} are the ones JavaScript may
 * call.
 */
public abstract class BaseJavaModule implements NativeModule {
}
