// Plain stand-in for React Native's ViewGroupManager: the real bridge needs native libraries that
// don't load on a JVM.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

/**
 * A view manager for a ViewGroup.
 */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
