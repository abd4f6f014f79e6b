// Plain stand-in for React Native's ReadableArray: the real bridge needs native libraries that
// don't load on a JVM.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * A JavaScript array as Java reads it. A getter throws IndexOutOfBoundsException for an index
 * outside the array and ClassCastException for a value of another type; getString and getMap
 * return null for a null value.
 */
public interface ReadableArray {

    int size();

    String getString(int index);

    int getInt(int index);

    boolean getBoolean(int index);

    ReadableMap getMap(int index);

    /**
     * A plain copy: nested maps become HashMaps and nested arrays ArrayLists.
     */
    ArrayList<Object> toArrayList();
}
