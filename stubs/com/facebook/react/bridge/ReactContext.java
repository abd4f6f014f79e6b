// Plain stand-in for React Native's ReactContext: the real bridge needs native libraries that don't
// load on a JVM.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context native code shares with JavaScript. There is one JavaScript side per process: the
 * listener set with setJavaScriptListener receives every event sent through getJSModule (and every
 * headless task), on the sending thread. With no listener set, events are dropped.
 */
public class ReactContext extends ContextWrapper {

    /**
     * The JavaScript side as the host sees it: each event or headless task by name, with its data.
     */
    public interface JavaScriptListener {

        void onEvent(String name, Object data);
    }

    private static volatile JavaScriptListener javaScriptListener;

    private static final DeviceEventManagerModule.RCTDeviceEventEmitter DEVICE_EVENT_EMITTER =
            ReactContext::sendToJavaScript;

    /**
     * The view's targetTag is dropped here, unlike React Native, which delivers the event to that
     * view.
     */
    private static final RCTEventEmitter EVENT_EMITTER =
            (targetTag, eventName, event) -> sendToJavaScript(eventName, event);

    private final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();

    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Sets the JavaScript side for the whole process; null drops events from then on.
     */
    public static void setJavaScriptListener(JavaScriptListener listener) {
        javaScriptListener = listener;
    }

    private static void sendToJavaScript(String name, Object data) {
        JavaScriptListener listener = javaScriptListener;
        if (listener != null) {
            listener.onEvent(name, data);
        }
    }

    /**
     * Returns the JavaScript module for DeviceEventManagerModule.RCTDeviceEventEmitter or
     * RCTEventEmitter; an RCTEventEmitter event reaches JavaScript by its event name.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        // Only these two modules exist in this stub and any other throws, where React Native
        // serves any JavaScriptModule.
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(DEVICE_EVENT_EMITTER);
        }
        if (jsInterface == RCTEventEmitter.class) {
            return jsInterface.cast(EVENT_EMITTER);
        }
        throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName());
    }

    /**
     * Registers a module so that getNativeModule finds it; the host does this for each module it
     * creates.
     */
    public void registerNativeModule(NativeModule module) {
        nativeModules.add(module);
    }

    /**
     * Returns the first registered module that is an instance of the class, or null.
     */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    /**
     * The activity the host last reported through onHostResume, or null.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The host reports the activity that is now in front.
     */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }
}
