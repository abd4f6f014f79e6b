package com.fenrofen.sdk.callback;

public interface IRequestDeviceShareCallback extends ICallBack {
    /**
     * Success returns snNum, not the device id.
     */
    void onSuccess(String snNum);
}
