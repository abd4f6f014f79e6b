// Plain stand-in for React Native's ViewManager: the real bridge needs native libraries that don't
// load on a JVM.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

import java.util.Map;

/**
 * Creates the native views of one JavaScript component. The host creates a view with createView,
 * sets props by calling the @ReactProp methods, sends commands through receiveCommand with the ids
 * from getCommandsMap, and calls onDropViewInstance when the view goes away.
 */
public abstract class ViewManager<T extends View> {

    /**
     * The component name JavaScript uses.
     */
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /**
     * Creates a view for the host.
     */
    public T createView(ThemedReactContext reactContext) {
        // This stub only creates the view; React Native also sets its tag, event emitters and
        // initial props.
        return createViewInstance(reactContext);
    }

    /**
     * Command names mapped to the ids receiveCommand gets, or null for none.
     */
    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    /**
     * Runs a command JavaScript sent to the view; args may be null.
     */
    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    /**
     * Direct event names mapped to {"registrationName": name}, or null for none.
     */
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public void onDropViewInstance(T view) {
    }
}
