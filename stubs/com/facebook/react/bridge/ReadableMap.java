// Plain stand-in for React Native's ReadableMap: the real bridge needs native libraries that don't
// load on a JVM.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A JavaScript object as Java reads it. A getter throws NoSuchElementException for a missing key
 * and ClassCastException for a value of another type; getString, getMap and getArray return null
 * for a null value.
 */
public interface ReadableMap {

    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    ReadableMapKeySetIterator keySetIterator();

    /**
     * A plain copy: nested maps become HashMaps and nested arrays ArrayLists.
     */
    HashMap<String, Object> toHashMap();
}
