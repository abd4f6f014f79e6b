/*
 * Lets callers chain puts and read strings without handling checked exceptions. Every put overload
 * funnels into put(String, Object), which prints any JSONException and still returns this.
 * getString turns a failed read into null. Nested objects and arrays are rebuilt by reparsing
 * their toString text, so the returned values are new instances and edits to them do not reach
 * this object.
 */
package com.fenrofen.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject whose put and getString log the exception instead of throwing it, the pair of
 * BaseJSONArray; optBaseJSONObject and optBaseJSONArray give nested values with the same lenient
 * accessors (null when absent or of another type).
 */
public class BaseJSONObject extends JSONObject {

    public BaseJSONObject() {
    }

    public BaseJSONObject(final String json) throws JSONException {
        super(json);
    }

    @Override
    public BaseJSONObject put(final String name, final boolean value) {
        // Boxing to Object sends each primitive overload through the one catching put below, so a
        // rejected value such as a non-finite double is logged rather than thrown.
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(final String name, final double value) {
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(final String name, final int value) {
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(final String name, final long value) {
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(final String name, final Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is returned even after a failure, so the return value never tells the caller
        // whether the put succeeded.
        return this;
    }

    @Override
    public String getString(final String name) {
        try {
            return super.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
            // Null here stands for an absent key or a value that could not be read as a string, so
            // callers must null-check rather than expect an exception.
            return null;
        }
    }

    public BaseJSONObject optBaseJSONObject(final String name) {
        JSONObject object = optJSONObject(name);
        try {
            // A value that is not an object makes optJSONObject give null, and so null is returned
            // here. Otherwise the text is reparsed into a fresh BaseJSONObject.
            return object == null ? null : new BaseJSONObject(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public BaseJSONArray optBaseJSONArray(final String name) {
        JSONArray array = optJSONArray(name);
        try {
            // The array is handled the same way: a missing or non-array value gives null, and
            // anything else is reparsed into a new BaseJSONArray.
            return array == null ? null : new BaseJSONArray(array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
