/*
 * Callback that hands back the results of a camera search as a React Native WritableArray.
 */
package com.fenrofen.camera_utils;

import com.facebook.react.bridge.WritableArray;

public interface SearchCameraCallBack {

    void getCameraInfoList(WritableArray cameraInfoList);
}
