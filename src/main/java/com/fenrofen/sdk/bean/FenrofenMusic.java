package com.fenrofen.sdk.bean;

/**
 * A song a music-playing device can play.
 */
public class FenrofenMusic {
    /**
     * All fields start null, 0 or false until set.
     */
    private String musicID;
    private String musicName;
    private String musicFormat;
    private String musicUrl;
    /**
     * The setter stores any int; nothing here keeps the value within 0–100.
     */
    private int download_percent;
    private boolean is_playing;

    public String getMusicID() {
        return musicID;
    }

    public void setMusicID(String musicID) {
        this.musicID = musicID;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicFormat() {
        return musicFormat;
    }

    public void setMusicFormat(String musicFormat) {
        this.musicFormat = musicFormat;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public int getDownload_percent() {
        return download_percent;
    }

    public void setDownload_percent(int download_percent) {
        this.download_percent = download_percent;
    }

    /**
     * The name isIs_playing follows the bean pattern for a boolean field called is_playing.
     */
    public boolean isIs_playing() {
        return is_playing;
    }

    public void setIs_playing(boolean is_playing) {
        this.is_playing = is_playing;
    }
}
