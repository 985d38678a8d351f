// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.bridge;

import java.util.Collection;

/**
 * One running React instance: its native modules and the bundle it was made for.
 */
public interface CatalystInstance {
    <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface);

    NativeModule getNativeModule(String moduleName);

    <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface);

    Collection<NativeModule> getNativeModules();

    String getSourceURL();

    void destroy();

    boolean isDestroyed();
}
