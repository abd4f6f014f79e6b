// Plain stand-in for React Native's Arguments: the real bridge needs native libraries that don't
// load on a JVM.
package com.facebook.react.bridge;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Makes the maps and arrays that cross to JavaScript, and converts plain Java values into them.
 * Values cross as JSON values do: strings, numbers, booleans, nulls, maps and arrays.
 */
public final class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /**
     * Copies a Bundle's strings, numbers, booleans, nulls, nested Bundles, lists and arrays.
     */
    @SuppressWarnings("deprecation")
    public static WritableMap fromBundle(Bundle bundle) {
        WritableNativeMap map = new WritableNativeMap();
        for (String key : bundle.keySet()) {
            map.putValue(key, toNativeValue(bundle.get(key)));
        }
        return map;
    }

    /**
     * Converts plain Java values recursively: Map, List, Java arrays, org.json JSONObject and
     * JSONArray, String, Character, Number, Boolean and null (JSONObject.NULL too). Integer, Short
     * and Byte stay ints; other numbers become doubles. A null map gives an empty map.
     */
    public static WritableMap makeNativeMap(Map<String, ?> map) {
        return fromMap(map);
    }

    /**
     * Converts a list of plain Java values recursively, as makeNativeMap does. A null list gives an
     * empty array.
     */
    public static WritableArray makeNativeArray(List<?> list) {
        WritableNativeArray array = new WritableNativeArray();
        if (list != null) {
            for (Object value : list) {
                array.pushValue(toNativeValue(value));
            }
        }
        return array;
    }

    private static WritableNativeMap fromMap(Map<?, ?> map) {
        WritableNativeMap result = new WritableNativeMap();
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                result.putValue(String.valueOf(entry.getKey()), toNativeValue(entry.getValue()));
            }
        }
        return result;
    }

    private static Object toNativeValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean
                || value instanceof ReadableMap || value instanceof ReadableArray) {
            return value;
        }
        // Characters and org.json values are converted here; React Native's Arguments throws for
        // both.
        if (value instanceof Character) {
            return value.toString();
        }
        // Short and Byte stay ints here; React Native's Arguments turns them into doubles.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).intValue();
        }
        if (value instanceof Number number) {
            return number.doubleValue();
        }
        if (value instanceof Bundle bundle) {
            return fromBundle(bundle);
        }
        if (value instanceof Map<?, ?> map) {
            return fromMap(map);
        }
        if (value instanceof List<?> list) {
            return makeNativeArray(list);
        }
        if (value instanceof JSONObject json) {
            WritableNativeMap map = new WritableNativeMap();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.putValue(key, toNativeValue(json.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray json) {
            WritableNativeArray array = new WritableNativeArray();
            for (int i = 0; i < json.length(); i++) {
                array.pushValue(toNativeValue(json.opt(i)));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            WritableNativeArray array = new WritableNativeArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.pushValue(toNativeValue(Array.get(value, i)));
            }
            return array;
        }
        throw new IllegalArgumentException(
                "Cannot pass a " + value.getClass().getName() + " to JavaScript");
    }

    /**
     * Reads a stored value as the given type. A null passes for the object getters; the number and
     * boolean getters need a value.
     */
    static <T> T valueAs(Object value, Class<T> type, Object position) {
        if (value == null && type != Number.class && type != Boolean.class) {
            return null;
        }
        if (!type.isInstance(value)) {
            String found = value == null ? "null" : value.getClass().getSimpleName();
            throw new ClassCastException(
                    "Value for " + position + " is " + found + ", not " + type.getSimpleName());
        }
        return type.cast(value);
    }

    /**
     * A stored value as plain Java: maps become HashMaps and arrays ArrayLists.
     */
    static Object toJavaValue(Object value) {
        if (value instanceof ReadableMap map) {
            return map.toHashMap();
        }
        if (value instanceof ReadableArray array) {
            return array.toArrayList();
        }
        return value;
    }

    /**
     * A stored or plain Java value as org.json holds it. Null, NaN and the infinities become
     * JSONObject.NULL, as JSON.stringify writes them.
     */
    static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof WritableNativeMap map) {
            return map.toJson();
        }
        if (value instanceof WritableNativeArray array) {
            return array.toJson();
        }
        if (value instanceof ReadableMap map) {
            return toJsonValue(map.toHashMap());
        }
        if (value instanceof ReadableArray array) {
            return toJsonValue(array.toArrayList());
        }
        if (value instanceof Map<?, ?> map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                putJson(json, String.valueOf(entry.getKey()), entry.getValue());
            }
            return json;
        }
        if (value instanceof List<?> list) {
            JSONArray json = new JSONArray();
            for (Object item : list) {
                json.put(toJsonValue(item));
            }
            return json;
        }
        if (value instanceof Number number && !Double.isFinite(number.doubleValue())) {
            return JSONObject.NULL;
        }
        return value;
    }

    static void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, toJsonValue(value));
        } catch (JSONException e) {
            throw new IllegalStateException("Cannot render " + key + " as JSON", e);
        }
    }
}
