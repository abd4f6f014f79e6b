// Plain stand-in for React Native's WritableNativeArray: the real bridge needs native libraries
// that don't load on a JVM.
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * An array kept in plain Java. Values are null, String, Integer, Double, Boolean, ReadableMap or
 * ReadableArray; toString() renders it as JSON.
 */
public class WritableNativeArray implements WritableArray {

    private final List<Object> values = new ArrayList<>();

    public WritableNativeArray() {
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return Arguments.valueAs(values.get(index), String.class, index);
    }

    @Override
    public int getInt(int index) {
        return Arguments.valueAs(values.get(index), Number.class, index).intValue();
    }

    @Override
    public boolean getBoolean(int index) {
        return Arguments.valueAs(values.get(index), Boolean.class, index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return Arguments.valueAs(values.get(index), ReadableMap.class, index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> copy = new ArrayList<>(values.size());
        for (Object value : values) {
            copy.add(Arguments.toJavaValue(value));
        }
        return copy;
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushInt(int value) {
        values.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        values.add(value);
    }

    /**
     * Adds a value that is already one of the kinds this array holds.
     */
    void pushValue(Object value) {
        values.add(value);
    }

    JSONArray toJson() {
        JSONArray json = new JSONArray();
        for (Object value : values) {
            json.put(Arguments.toJsonValue(value));
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
