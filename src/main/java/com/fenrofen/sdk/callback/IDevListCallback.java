package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenDevice;

public interface IDevListCallback extends ICallBack {
    /**
     * Despite the interface name, this delivers one FenrofenDevice, not a list.
     */
    void onSuccess(FenrofenDevice fenrofenDevice);
}
