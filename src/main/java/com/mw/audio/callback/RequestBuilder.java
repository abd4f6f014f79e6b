package com.mw.audio.callback;

/**
 * Builds the HTTP message of one request.
 */
public class RequestBuilder {
    private final Request2 request;

    public RequestBuilder(Request2 request) {
        this.request = request;
    }
}
