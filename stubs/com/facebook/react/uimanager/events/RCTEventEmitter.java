// Plain stand-in for React Native's RCTEventEmitter: the real bridge needs native libraries that
// don't load on a JVM.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

/**
 * The JavaScript module that receives events sent by a view; get it from ReactContext.getJSModule.
 */
public interface RCTEventEmitter {

    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
