/*
 * Callback for the login broadcast: takes the login result and returns a boolean.
 */
package com.reactlibrary;

public interface EzvizListenterCallBack {

    boolean loginSuccess(boolean isLogin);
}
