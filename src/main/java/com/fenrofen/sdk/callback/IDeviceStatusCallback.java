package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;
import java.util.ArrayList;

public interface IDeviceStatusCallback extends ICallBack {
    /**
     * This delivers the status of each camera as a list of CameraInfo.
     */
    void onSuccess(ArrayList<CameraInfo> cameraInfos);
}
