// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the native modules by name (a later module of the same name replaces an earlier one only
 * when it says canOverrideExistingModule). {@link #callFunction} stands in for the JavaScript side
 * calling a {@link ReactMethod}: it runs the method on the caller's thread.
 */
public class CatalystInstanceImpl implements CatalystInstance {

    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final String mSourceURL;
    private volatile boolean mDestroyed;

    public CatalystInstanceImpl(Collection<NativeModule> modules, String sourceURL) {
        mSourceURL = sourceURL;
        for (NativeModule module : modules) {
            String name = module.getName();
            if (mModules.containsKey(name) && !module.canOverrideExistingModule()) {
                throw new IllegalStateException("Native module " + name + " tried to override "
                        + mModules.get(name).getClass().getSimpleName()
                        + ". Check the getPackages() method in MainApplication.java, it might be that module is being created twice.");
            }
            mModules.put(name, module);
        }
    }


    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mModules.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        throw new IllegalArgumentException("Could not find module " + nativeModuleInterface.getName());
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        return mModules.get(moduleName);
    }

    @Override
    public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mModules.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return new ArrayList<>(mModules.values());
    }

    @Override
    public String getSourceURL() {
        return mSourceURL;
    }

    /**
     * Calls moduleName.methodName(args) as JavaScript would: only public methods marked with
     * ReactMethod, matched by name and argument count.
     */
    public void callFunction(String moduleName, String methodName, Object... args) {
        if (mDestroyed) {
            throw new IllegalStateException("CatalystInstance has been destroyed");
        }
        NativeModule module = mModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("Could not find module " + moduleName);
        }
        int argc = args == null ? 0 : args.length;
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == argc) {
                try {
                    method.invoke(module, args == null ? new Object[0] : args);
                    return;
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                }
            }
        }
        throw new IllegalArgumentException("Module " + moduleName + " has no @ReactMethod " + methodName + " taking " + argc + " arguments");
    }

    @Override
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        for (NativeModule module : mModules.values()) {
            module.onCatalystInstanceDestroy();
        }
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }
}
