package com.dormelin.ppsplayer;

/**
 * The microphone's loudness while talking to a device.
 */
public interface CameraPlayerRecordVolumeListener {
    void onCameraPlayerRecordvolume(int volume);
    void error(String error);
}
