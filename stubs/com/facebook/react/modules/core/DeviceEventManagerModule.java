// Plain stand-in for React Native's DeviceEventManagerModule: the real bridge needs native libraries
// that don't load on a JVM.
package com.facebook.react.modules.core;

/**
 * Holds the JavaScript module for app-wide events.
 */
public final class DeviceEventManagerModule {

    private DeviceEventManagerModule() {
    }

    /**
     * The JavaScript module that receives app-wide events; get it from ReactContext.getJSModule.
     */
    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
