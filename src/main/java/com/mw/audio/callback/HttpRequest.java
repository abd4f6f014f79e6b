/*
 * Adapts a URL and a ResponseListener to Request2: RequestQueue opens the URL exactly as given,
 * and both response callbacks go straight to the listener.
 */
package com.mw.audio.callback;

/**
 * A GET of one URL whose answer goes to a ResponseListener.
 */
public class HttpRequest extends Request2 {
    private final String url;
    private final ResponseListener listener;

    public HttpRequest(String url, ResponseListener listener) {
        super(url);
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected String getPath() {
        return url;
    }

    @Override
    protected void onTextResponse(int resultCode, String resultText) {
        // Text arrives only when sending fails, with code -1.
        listener.onTextResponse(resultCode, resultText);
    }

    @Override
    protected void onBinaryResponse(int resultCode, byte[] body) {
        listener.onBinaryResponse(resultCode, body);
    }
}
