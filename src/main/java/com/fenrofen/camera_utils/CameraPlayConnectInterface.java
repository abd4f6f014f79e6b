/*
 * Callback that receives the success or failure of an IPC connection attempt.
 */
package com.fenrofen.camera_utils;

public interface CameraPlayConnectInterface {
    void connectIPCSuccess();
    void connectIPCFailed();
}
