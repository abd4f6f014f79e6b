// Plain stand-in for React Native's WritableMap: the real bridge needs native libraries that don't
// load on a JVM.
package com.facebook.react.bridge;

/**
 * A JavaScript object that Java fills in.
 */
public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void putMap(String key, ReadableMap value);

    void putArray(String key, ReadableArray value);
}
