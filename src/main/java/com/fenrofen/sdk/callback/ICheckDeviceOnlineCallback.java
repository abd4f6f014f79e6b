package com.fenrofen.sdk.callback;

public interface ICheckDeviceOnlineCallback extends ICallBack {
    /**
     * online is the state of the deviceID passed alongside it.
     */
    void onSuccess(String deviceID, boolean online);
}
