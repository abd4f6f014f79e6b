package com.fenrofen.sdk.bean;

/**
 * A device a friend shares.
 */
public class FenrofenSharedDevice {
    /**
     * deviceID, deviceUUID and snNum are three separate strings; setting one does not fill the
     * others.
     */
    private String deviceID;
    private String deviceName;
    private String deviceUUID;
    private String snNum;
    /**
     * This defaults to false until it is set.
     */
    private boolean shared;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
