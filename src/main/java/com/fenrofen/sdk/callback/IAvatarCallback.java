package com.fenrofen.sdk.callback;

/**
 * On success this receives the new image URL; failures arrive through onError.
 */
public interface IAvatarCallback extends ICallBack {
    void onSuccess(String imageUrl);
}
