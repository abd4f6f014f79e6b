package com.fenrofen.sdk.callback;

public interface IDealSystemCallback extends ICallBack {
    /**
     * msgId is a long, the same type as msgID in SystemMessageInfo and ResultInfo.
     */
    void onSuccess(long msgId);
}
