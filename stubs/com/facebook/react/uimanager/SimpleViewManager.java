// Plain stand-in for React Native's SimpleViewManager: the real bridge needs native libraries that
// don't load on a JVM.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * A view manager for a view whose children JavaScript does not manage.
 */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
