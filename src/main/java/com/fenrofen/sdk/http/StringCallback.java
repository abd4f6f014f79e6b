package com.fenrofen.sdk.http;

/**
 * Turns the body of a response (or a failed request) into ResponseData for an HttpRequestCallback.
 */
public class StringCallback {
    private final HttpRequestCallback mCallback;

    public StringCallback(HttpRequestCallback callback) {
        mCallback = callback;
    }

    /**
     * This runs on the main thread, where BaseRequest posts it; id is passed through unchanged.
     */
    public void onResponse(String body, int id) {
        mCallback.callback(new ResponseData(body), id);
    }

    public void onError(Exception e, int id) {
        mCallback.callback(new ResponseData(e), id);
    }
}
