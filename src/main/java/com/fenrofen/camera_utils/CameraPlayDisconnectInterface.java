/*
 * Callback that receives the success or failure of an IPC disconnect.
 */
package com.fenrofen.camera_utils;

public interface CameraPlayDisconnectInterface {
    void disConnectIPCSuccess();
    void disConnectIPCFailed();
}
