package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.UserInfo;

public interface ILoginCallback extends ICallBack {
    /**
     * This receives the signed-in user built from the login answer.
     */
    void onSuccess(UserInfo userInfo);
}
