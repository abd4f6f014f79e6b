package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceUpgradeInfo;

public interface ICheckNewFirmwareForDevCallback extends ICallBack {
    /**
     * This receives the upgrade details for a single device.
     */
    void onSuccess(DeviceUpgradeInfo deviceUpgradeInfo);
}
