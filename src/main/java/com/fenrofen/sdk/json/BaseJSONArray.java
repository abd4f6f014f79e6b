/*
 * Wraps org.json's JSONArray so that accessors and indexed writes that would throw JSONException
 * print the stack trace and return a fallback instead: null, false, 0, NaN, or the separator for
 * join. getJSONObject re-parses the element's text into a BaseJSONObject, so nested objects come
 * back as the companion type. The opt accessors, length, isNull and most appending puts delegate
 * unchanged. Because no exception reaches callers, they must check results for these fallbacks; a
 * null from put means the write failed.
 */
package com.fenrofen.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONArray whose throwing accessors log the exception and return a fallback value instead.
 */
public class BaseJSONArray extends JSONArray {

    public BaseJSONArray() {
    }

    /**
     * Unlike the accessors, a parse failure here still propagates as JSONException to the caller.
     */
    public BaseJSONArray(final String json) throws JSONException {
        super(json);
    }

    @Override
    public boolean equals(final Object object) {
        return super.equals(object);
    }

    @Override
    public Object get(final int index) {
        // A null return comes only from the catch branch, such as an index past the end.
        try {
            return super.get(index);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean getBoolean(final int index) {
        try {
            return super.getBoolean(index);
        } catch (JSONException e) {
            e.printStackTrace();
            // The false fallback looks the same as a stored false, so use isNull or opt when the
            // difference matters.
            return false;
        }
    }

    @Override
    public double getDouble(final int index) {
        try {
            return super.getDouble(index);
        } catch (JSONException e) {
            e.printStackTrace();
            // NaN lets callers detect failure with Double.isNaN, which the 0 fallbacks of getInt
            // and getLong do not allow.
            return Double.NaN;
        }
    }

    @Override
    public int getInt(final int index) {
        try {
            return super.getInt(index);
        } catch (JSONException e) {
            e.printStackTrace();
            // For example, an element holding "abc" cannot be coerced to int, so this returns 0.
            return 0;
        }
    }

    @Override
    public JSONArray getJSONArray(final int index) {
        try {
            return super.getJSONArray(index);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public BaseJSONObject getJSONObject(final int index) {
        try {
            // The element is serialized and parsed into a new BaseJSONObject, so the result is a
            // separate copy, and edits to it never reach this array's element.
            return new BaseJSONObject(super.getJSONObject(index).toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getLong(final int index) {
        try {
            return super.getLong(index);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    public String getString(final int index) {
        try {
            return super.getString(index);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isNull(final int index) {
        return super.isNull(index);
    }

    @Override
    public String join(final String separator) {
        try {
            return super.join(separator);
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the separator itself is returned, so join(",") yields "," rather than an
            // empty string.
            return separator;
        }
    }

    @Override
    public int length() {
        return super.length();
    }

    @Override
    public Object opt(final int index) {
        return super.opt(index);
    }

    @Override
    public boolean optBoolean(final int index) {
        return super.optBoolean(index);
    }

    @Override
    public boolean optBoolean(final int index, final boolean fallback) {
        return super.optBoolean(index, fallback);
    }

    @Override
    public double optDouble(final int index) {
        return super.optDouble(index);
    }

    @Override
    public double optDouble(final int index, final double fallback) {
        return super.optDouble(index, fallback);
    }

    @Override
    public int optInt(final int index) {
        return super.optInt(index);
    }

    @Override
    public int optInt(final int index, final int fallback) {
        return super.optInt(index, fallback);
    }

    @Override
    public JSONArray optJSONArray(final int index) {
        return super.optJSONArray(index);
    }

    @Override
    public JSONObject optJSONObject(final int index) {
        // This returns a plain JSONObject, not a BaseJSONObject as getJSONObject does, so nested
        // reads through it keep the throwing behavior.
        return super.optJSONObject(index);
    }

    @Override
    public long optLong(final int index) {
        return super.optLong(index);
    }

    @Override
    public long optLong(final int index, final long fallback) {
        return super.optLong(index, fallback);
    }

    @Override
    public String optString(final int index) {
        return super.optString(index);
    }

    @Override
    public String optString(final int index, final String fallback) {
        return super.optString(index, fallback);
    }

    @Override
    public JSONArray put(final boolean value) {
        return super.put(value);
    }

    @Override
    public JSONArray put(final double value) {
        // org.json rejects NaN and infinite doubles, so putting Double.NaN returns null here
        // instead of this array.
        try {
            return super.put(value);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public JSONArray put(final int value) {
        // Appending an int, long, boolean or Object has no catch, since these puts do not declare
        // JSONException.
        return super.put(value);
    }

    @Override
    public JSONArray put(final long value) {
        return super.put(value);
    }

    @Override
    public JSONArray put(final Object value) {
        return super.put(value);
    }

    @Override
    public JSONArray put(final int index, final boolean value) {
        // The indexed puts throw for a negative index, which becomes a null return. An index past
        // the end pads the gap with nulls.
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public JSONArray put(final int index, final double value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public JSONArray put(final int index, final int value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public JSONArray put(final int index, final long value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public JSONArray put(final int index, final Object value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public JSONObject toJSONObject(final JSONArray names) {
        try {
            // A null return means the conversion to an object keyed by names failed.
            return super.toJSONObject(names);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public String toString(final int indentSpaces) {
        try {
            // Unlike toString(), this overload can fail and then yields null, so callers should
            // not print or parse the result unchecked.
            return super.toString(indentSpaces);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
