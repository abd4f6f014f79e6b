package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.NVRInfo;
import java.util.ArrayList;

public interface INVRStatusCallback extends ICallBack {
    /**
     * This delivers the status of each NVR as a list of NVRInfo.
     */
    void onSuccess(ArrayList<NVRInfo> nvrInfos);
}
