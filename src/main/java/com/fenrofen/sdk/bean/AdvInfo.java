package com.fenrofen.sdk.bean;

/**
 * An advertisement: its picture and the page it opens.
 */
public class AdvInfo {
    /**
     * Both fields are null until set, and nothing here checks that either one is a URL.
     */
    private String imgUrl;
    private String openUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
