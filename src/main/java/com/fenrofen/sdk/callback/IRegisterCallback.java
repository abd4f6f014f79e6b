package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.UserInfo;

public interface IRegisterCallback extends ICallBack {
    /**
     * Success returns a UserInfo, the same type that login returns.
     */
    void onSuccess(UserInfo userInfo);
}
