package com.mw.audio.api;

/**
 * Receives each captured frame as bytes. When fed by FrameCallbackAdapter, size always equals
 * buffer.length.
 */
public interface AudioDupluxOpenCallBack {
    /**
     * called when the audio input unit read some audio frame
     *
     * @param buffer data bytes of one single frame
     * @param size   the length of data bytes
     */
    public void onFrame(byte[] buffer, int size);
}
