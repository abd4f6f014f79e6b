package com.fenrofen.sdk.callback;

/**
 * The failure path every request callback shares: the server's result code (or -1 when the
 * request failed on the way) and its message.
 */
public interface ICallBack {
    /**
     * A code of -1 means no result code was read from the server.
     */
    void onError(int code, String message);
}
