/*
 * Extends BaseDeviceInfo with NVR fields: version id, two type names, a tp string, add status, a
 * flag, a user id and an update flag. The accessors only store and return values, and the rest of
 * the device state comes from the base class.
 */
package com.fenrofen.sdk.bean;

import com.dormelin.ppsplayer.BaseDeviceInfo;

public class NVRInfo extends BaseDeviceInfo{
    private String nvrVersionID,nvrTypeName,nvrTypeNameGray,tp;
    /**
     * userID is an int here, while CameraInfo stores its userID as a long, so copying one into the
     * other needs a narrowing cast.
     */
    private int addStatus,nvrFlag,userID;
    /**
     * Starts false and changes only through setUpdateVersion, as in CameraInfo.
     */
    private boolean updateVersion = false;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public int getNvrFlag() {
        return nvrFlag;
    }

    public void setNvrFlag(int nvrFlag) {
        this.nvrFlag = nvrFlag;
    }

    public String getNvrVersionID() {
        return nvrVersionID;
    }

    public void setNvrVersionID(String nvrVersionID) {
        this.nvrVersionID = nvrVersionID;
    }

    public String getNvrTypeName() {
        return nvrTypeName;
    }

    public void setNvrTypeName(String nvrTypeName) {
        this.nvrTypeName = nvrTypeName;
    }

    public String getNvrTypeNameGray() {
        return nvrTypeNameGray;
    }

    public void setNvrTypeNameGray(String nvrTypeNameGray) {
        this.nvrTypeNameGray = nvrTypeNameGray;
    }

    public boolean isUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(boolean updateVersion) {
        this.updateVersion = updateVersion;
    }
}
