package com.dormelin.listener;

/**
 * The music volume of a device, or why it could not be read.
 */
public interface SongVolumeListener {
    void PPSuccessHandler(int volume);
    void PPFailureError(String error);
}
