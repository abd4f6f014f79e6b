// Plain stand-in for React Native's WritableNativeMap: the real bridge needs native libraries that
// don't load on a JVM.
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A map kept in plain Java, in insertion order. Values are null, String, Integer, Double, Boolean,
 * ReadableMap or ReadableArray; toString() renders it as JSON.
 */
public class WritableNativeMap implements WritableMap {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public WritableNativeMap() {
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return Arguments.valueAs(get(name), String.class, name);
    }

    @Override
    public int getInt(String name) {
        return Arguments.valueAs(get(name), Number.class, name).intValue();
    }

    @Override
    public double getDouble(String name) {
        return Arguments.valueAs(get(name), Number.class, name).doubleValue();
    }

    @Override
    public boolean getBoolean(String name) {
        return Arguments.valueAs(get(name), Boolean.class, name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return Arguments.valueAs(get(name), ReadableMap.class, name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return Arguments.valueAs(get(name), ReadableArray.class, name);
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            copy.put(entry.getKey(), Arguments.toJavaValue(entry.getValue()));
        }
        return copy;
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    /**
     * Any ReadableMap is stored here as it is given; React Native's WritableNativeMap accepts only
     * a ReadableNativeMap or null and fails an assertion for any other kind of map.
     */
    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    /**
     * Any ReadableArray is stored here as it is given; React Native's WritableNativeMap accepts
     * only a ReadableNativeArray or null and fails an assertion for any other kind of array.
     */
    @Override
    public void putArray(String key, ReadableArray value) {
        values.put(key, value);
    }

    /**
     * Puts a value that is already one of the kinds this map holds.
     */
    void putValue(String key, Object value) {
        values.put(key, value);
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Arguments.putJson(json, entry.getKey(), entry.getValue());
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    private Object get(String name) {
        if (!values.containsKey(name)) {
            throw new NoSuchElementException("No such key: " + name);
        }
        return values.get(name);
    }
}
