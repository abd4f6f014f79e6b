package com.dormelin.ppsplayer;

/**
 * The outcome of a CameraPlayer call: a JSON message ({"code","msg"}) or a result on success, the error on failure.
 */
public interface CameraPlayerListener {
    void PPSuccessHandler(String result);
    void PPFailureError(String error);
}
