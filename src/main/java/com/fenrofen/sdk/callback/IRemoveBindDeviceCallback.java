package com.fenrofen.sdk.callback;

public interface IRemoveBindDeviceCallback extends ICallBack {
    /**
     * The ids arrive as an array of Strings, not as longs.
     */
    void onSuccess(String[] deviceIds);
}
