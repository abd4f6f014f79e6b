package com.fenrofen.sdk.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of a request, in the order they were put.
 */
public class RequestParams {
    /**
     * LinkedHashMap keeps insertion order. Putting a key again replaces its value but keeps its
     * first position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * This returns the live map, so changes made through it affect these params.
     */
    public Map<String, String> getParams() {
        return mParams;
    }
}
