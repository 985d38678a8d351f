// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/**
 * A set of native modules and view managers added to a ReactInstanceManager.
 */
public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
