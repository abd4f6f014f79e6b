package com.fenrofen.sdk.callback;

public interface IShareForDevCallback extends ICallBack {
    /**
     * userIds is a single String; how several ids are joined is not defined here.
     */
    void onSuccess(String userIds, String deviceId);
}
