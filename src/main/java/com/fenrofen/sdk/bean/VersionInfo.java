package com.fenrofen.sdk.bean;

/**
 * An app version the cloud offers.
 */
public class VersionInfo {
    /**
     * upgradeFlag is a raw int; this class gives its values no meaning.
     */
    private int upgradeFlag;
    private String versionContent;
    /**
     * versionID is an int and can be compared numerically, unlike the versionName string.
     */
    private int versionID;
    private String versionName;
    private String versionUrl;

    public int getUpgradeFlag() {
        return upgradeFlag;
    }

    public void setUpgradeFlag(int upgradeFlag) {
        this.upgradeFlag = upgradeFlag;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public int getVersionID() {
        return versionID;
    }

    public void setVersionID(int versionID) {
        this.versionID = versionID;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
}
