package com.fenrofen.sdk.bean;

import java.util.ArrayList;

/**
 * What a music-playing device plays: mode, current song, playing or not, its list.
 */
public class SongBean {
    /**
     * curMode is a free string; no set of modes is defined here.
     */
    private String curMode;
    private String curMusicId;
    private boolean playStatus;
    /**
     * This is null until set, and getList returns the list itself rather than a copy.
     */
    private ArrayList<FenrofenMusic> list;

    public String getCurMode() {
        return curMode;
    }

    public void setCurMode(String curMode) {
        this.curMode = curMode;
    }

    public String getCurMusicId() {
        return curMusicId;
    }

    public void setCurMusicId(String curMusicId) {
        this.curMusicId = curMusicId;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public ArrayList<FenrofenMusic> getList() {
        return list;
    }

    public void setList(ArrayList<FenrofenMusic> list) {
        this.list = list;
    }
}
