package com.dormelin.ppsplayer;

import android.graphics.Bitmap;

/**
 * A frame the player decoded for a snapshot.
 */
public interface CameraPlayerSnapShotListener {
    void onCameraPlayerSnapShotSuccessed(Bitmap bitmap);
}
