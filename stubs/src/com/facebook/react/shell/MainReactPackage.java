// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * React Native's core package. Its modules (toast, storage, networking, ...) and views serve the
 * JavaScript side only, which does not run here, so it adds none.
 */
public class MainReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
