package com.dormelin.listener;

import com.fenrofen.sdk.bean.CameraSdCardInfo;

/**
 * The SD card of a device, or why it could not be read.
 */
public interface StorageStatusListener {
    void PPSuccessHandler(CameraSdCardInfo sdCardInfo);
    void PPFailureError(String error);
}
