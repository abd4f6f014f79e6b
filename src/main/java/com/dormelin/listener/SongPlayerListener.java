package com.dormelin.listener;

/**
 * The song a device plays now, or why it could not switch.
 */
public interface SongPlayerListener {
    void PPSuccessHandler(String musicId);
    void PPFailureError(String error);
}
