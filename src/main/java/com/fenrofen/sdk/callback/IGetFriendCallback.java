package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenFriend;
import java.util.List;

public interface IGetFriendCallback extends ICallBack {
    /**
     * friends is a List, not the ArrayList most of the other callbacks take.
     */
    void onSuccess(List<FenrofenFriend> friends);
}
