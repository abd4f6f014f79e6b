package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.NvrDeviceStatusInfo;
import java.util.ArrayList;

public interface IGetBindDeviceList extends ICallBack {
    /**
     * There are two lists: bound devices first, then unbound ones.
     */
    void onSuccess(ArrayList<NvrDeviceStatusInfo> boundDevices, ArrayList<NvrDeviceStatusInfo> unboundDevices);
}
