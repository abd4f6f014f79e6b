package com.ixrelor.ipcam.lib.intface;

/**
 * What a live session reports: frame rate, viewers and bit rate once a second, received audio, and
 * the result of starting an MP4 recording (1 is success).
 */
public interface RealLiveInfoInterface {
    /**
     * fps and bps cover about one second; onlines is a count of viewers, not a rate.
     */
    void onUpdateFpsAndOnlines(int fps, int onlines, int bps);

    void onRecvAudioData(byte[] data);

    /**
     * Any result other than 1 means the MP4 recording did not start.
     */
    void onInitMp4Res(int result);
}
