/*
 * Registers DiscoveryHomeModule as the only native module for the React context it is given, with
 * no custom views. Each call creates a fresh module bound to that context.
 */
package com.welvano.bsnhelper.activity.discovery.react.reactmodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发现页 RN 的原生模块包：ReactDiscoveryHomeModule
 */
public class DiscoveryHomePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DiscoveryHomeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty view manager list means no native UI components are exposed.
        return Collections.emptyList();
    }
}
