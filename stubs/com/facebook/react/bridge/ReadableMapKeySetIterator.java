// Plain stand-in for React Native's ReadableMapKeySetIterator: the real bridge needs native
// libraries that don't load on a JVM.
package com.facebook.react.bridge;

/**
 * Walks the keys of a ReadableMap.
 */
public interface ReadableMapKeySetIterator {

    boolean hasNextKey();

    String nextKey();
}
