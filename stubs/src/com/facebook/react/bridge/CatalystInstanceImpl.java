// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the native modules by name. {@link #callFunction} stands in for the JavaScript side calling
 * a {@link ReactMethod}: it runs the method on the caller's thread.
 */
public class CatalystInstanceImpl implements CatalystInstance {

    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final String mSourceURL;
    private volatile boolean mDestroyed;

    public CatalystInstanceImpl(Collection<NativeModule> modules, String sourceURL) {
        mSourceURL = sourceURL;
        for (NativeModule module : modules) {
            mModules.put(module.getName(), module);
        }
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
        mDestroyed = true;
    }
}
