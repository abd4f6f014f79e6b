package com.dormelin.listener;

import com.fenrofen.sdk.bean.SongBean;

/**
 * What a device's music player plays, or why it could not be read.
 */
public interface SongStatusListener {
    void onSuccess(SongBean songBean);
    void PPFailureError(String error);
}
