package com.fenrofen.sdk.http;

/**
 * Receives the server's answer to one request, on the main thread.
 */
public interface HttpRequestCallback {
    /**
     * id is the value passed to BaseRequest.id(), or 0 if it was never set, so one callback can
     * tell its requests apart.
     */
    void callback(ResponseData responseData, int id);
}
