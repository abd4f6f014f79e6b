/*
 * Listener the decode thread calls for a new output size, for each raw frame to render, and with
 * the device id when reading starts.
 */
package com.ixrelor.ipcam.lib.control;

public interface FrameChangeInterFace {
    boolean onFrameChange(Base_P2P_Api api, int w, int h);

    void sendRawBuf(Base_P2P_Api api, FrameBuffer frame);

    void refreshDid(String did);
}
