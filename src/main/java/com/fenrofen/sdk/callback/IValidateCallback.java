package com.fenrofen.sdk.callback;

public interface IValidateCallback extends ICallBack {
    /**
     * timeLeft is an int; its unit is not defined here.
     */
    void onSuccess(int timeLeft);
}
