package com.fenrofen.sdk_callback;

/**
 * The outcome of a login by UID: on success the fresh token, else the failure message.
 */
public interface LoginFenrofenCallBack {
    void loginCallback(String tokenOrMessage, boolean success);
}
