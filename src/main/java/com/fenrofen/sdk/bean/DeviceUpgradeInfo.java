/*
 * Holds the result of a firmware upgrade query: the server version, its description, a download
 * URL, an int status and an updatePersion string, exposed through plain getters and setters with
 * no checks.
 */
package com.fenrofen.sdk.bean;

public class DeviceUpgradeInfo {
    private String serVersion;
    private String versionDesc;
    private String devUrl;
    private int updateStatus;
    /**
     * Unlike the field of the same name in CameraInfo, this one has no "N" default and starts
     * null.
     */
    private String updatePersion;

    public String getUpdatePersion() {
        return updatePersion;
    }

    public void setUpdatePersion(String updatePersion) {
        this.updatePersion = updatePersion;
    }

    public String getSerVersion() {
        return serVersion;
    }

    public void setSerVersion(String serVersion) {
        this.serVersion = serVersion;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getDevUrl() {
        return devUrl;
    }

    public void setDevUrl(String devUrl) {
        this.devUrl = devUrl;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }
}
