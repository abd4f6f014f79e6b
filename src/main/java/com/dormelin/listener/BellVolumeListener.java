package com.dormelin.listener;

/**
 * The doorbell's ring volume, or why it could not be read.
 */
public interface BellVolumeListener {
    void PPSuccessHandler(int volume);
    void PPFailureError(String error);
}
