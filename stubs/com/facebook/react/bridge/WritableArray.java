// Plain stand-in for React Native's WritableArray: the real bridge needs native libraries that
// don't load on a JVM.
package com.facebook.react.bridge;

/**
 * A JavaScript array that Java fills in.
 */
public interface WritableArray extends ReadableArray {

    void pushString(String value);

    void pushInt(int value);

    void pushMap(ReadableMap value);
}
