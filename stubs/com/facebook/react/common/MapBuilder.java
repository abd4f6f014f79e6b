// Plain stand-in for React Native's MapBuilder: the real bridge needs native libraries that don't
// load on a JVM.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Shorthands for building the maps view managers export.
 */
public final class MapBuilder {

    private MapBuilder() {
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> of(K key, V value) {
        Map<K, V> map = newHashMap();
        map.put(key, value);
        return map;
    }
}
