package com.dormelin.ppsplayer;

/**
 * A playback seek has taken effect.
 */
public interface CameraPlayerVideoSeekListener {
    void onCameraPlayerVideoSeek();
}
