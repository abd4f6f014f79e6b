package com.fenrofen.sdk.callback;

public interface IResultCallback extends ICallBack {
    /**
     * This is for requests whose success carries no data.
     */
    void onSuccess();
}
