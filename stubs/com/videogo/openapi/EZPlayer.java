// Plain stand-in for the Ezviz Open SDK's player (EZPlayer): the SDK's native player is not here and
// no device streams to this machine, so it plays nothing and tells its Handler so, as the SDK does
// when a device can't be reached.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

import java.util.Calendar;

/**
 * A player of one camera. Messages to the Handler (what, obj): 103 live play failed (ErrorInfo),
 * 133 live play stopped, 114 talk failed (ErrorInfo), 206 playback failed (ErrorInfo).
 */
public class EZPlayer {

    private static final int MSG_REALPLAY_FAILED = 103;
    private static final int MSG_REALPLAY_STOPPED = 133;
    private static final int MSG_TALK_FAILED = 114;
    private static final int MSG_PLAYBACK_FAILED = 206;

    private final String deviceSerial;
    private final int cameraNo;
    private volatile Handler handler;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        // Nothing is drawn.
    }

    public void setPlayVerifyCode(String verifyCode) {
        // No stream comes to decrypt.
    }

    public void startRealPlay() {
        fail(MSG_REALPLAY_FAILED);
    }

    public void stopRealPlay() {
        send(MSG_REALPLAY_STOPPED, null);
    }

    public void startPlayback(Calendar startTime, Calendar stopTime) {
        fail(MSG_PLAYBACK_FAILED);
    }

    public void stopPlayback() {
    }

    public void pausePlayback() {
    }

    public void resumePlayback() {
    }

    public void seekPlayback(Calendar time) {
    }

    public void openSound() {
    }

    public void closeSound() {
    }

    public void startVoiceTalk() {
        fail(MSG_TALK_FAILED);
    }

    public void stopVoiceTalk() {
    }

    public void setVoiceTalkStatus(boolean talking) {
    }

    /** False: nothing is playing to record. */
    public boolean startLocalRecordWithFile(String path) {
        return false;
    }

    public void stopLocalRecord() {
    }

    /**
     * The callback is dropped and never called, unlike the SDK's player, which calls it back.
     */
    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
    }

    /** Null: nothing is playing to capture. */
    public Bitmap capturePicture() {
        return null;
    }

    /** Bytes received so far: none. */
    public long getStreamFlow() {
        return 0;
    }

    private void fail(int what) {
        send(what, new ErrorInfo(EZOpenSDK.getInstance().streamError(deviceSerial, cameraNo)));
    }

    private void send(int what, Object obj) {
        Handler target = handler;
        if (target != null) {
            target.obtainMessage(what, obj).sendToTarget();
        }
    }
}
