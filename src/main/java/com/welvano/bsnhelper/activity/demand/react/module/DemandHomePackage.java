/*
 * Gives React Native one native module, DemandHomeModule, and no view managers. A new module
 * instance is created for each React context passed in.
 */
package com.welvano.bsnhelper.activity.demand.react.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单页 RN 的原生模块包：ReactDemandHomeModule
 */
public class DemandHomePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DemandHomeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom native views are exposed, so the list of view managers is empty.
        return Collections.emptyList();
    }
}
