package com.fenrofen.sdk.callback;

/**
 * On success this receives the bound device's id as a String.
 */
public interface IBindDeviceCallback extends ICallBack {
    void onSuccess(String deviceID);
}
