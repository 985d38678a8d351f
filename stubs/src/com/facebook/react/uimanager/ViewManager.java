// Stand-in for React Native (com.facebook.react), written from this app's callers: the JS engine is native, so no
// JavaScript runs here; the Java side (packages, native modules, lifecycle) works.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * Makes native views for JavaScript components of one name. Nothing is rendered here, as no
 * JavaScript runs.
 */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
