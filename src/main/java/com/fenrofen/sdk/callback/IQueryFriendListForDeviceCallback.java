package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareFriendInfo;
import java.util.ArrayList;

public interface IQueryFriendListForDeviceCallback extends ICallBack {
    /**
     * Each friend carries a share flag for the device in question.
     */
    void onSuccess(ArrayList<ShareFriendInfo> friends);
}
