package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenSharedDevice;
import java.util.ArrayList;

public interface IQueryDeviceListForFriendCallback extends ICallBack {
    /**
     * Each shared device carries its own shared flag.
     */
    void onSuccess(ArrayList<FenrofenSharedDevice> sharedDevices);
}
