package com.fenrofen.sdk.callback;

public interface IPushStatusCallback extends ICallBack {
    /**
     * closePush is an int, not a boolean; its values are not defined here.
     */
    void onSuccess(int closePush);
}
