// Plain stand-in for Umeng push's IUmengRegisterCallback: Umeng's SDK and its cloud can't be had here.
package com.umeng.message;

/** The answer to PushAgent.register: the device token, or why registration failed. */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
