package com.fenrofen.sdk.bean;

import java.util.Date;

/**
 * A friend or device-sharing message of the user.
 */
public class SystemMessageInfo {
    /**
     * Both dates are null until set. The getters return the same mutable Date objects, so changing
     * one changes this message.
     */
    private Date createDate;
    private Date updateDate;
    /**
     * isRead is a String, not a boolean, so a check for read must compare text.
     */
    private String isRead;
    private long msgID;
    /**
     * msgTypeID is a raw code; this class does not say which codes mean friend messages and which
     * mean sharing messages.
     */
    private int msgTypeID;
    private String nickName;
    private String userAccount;
    private String deviceName;
    private String deviceUUID;
    private String imageUrl;
    /**
     * userID and userIDS are two separate ids whose names differ by one letter, so take care which
     * one is set.
     */
    private long userID;
    private long userIDS;
    private long deviceID;

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public long getMsgID() {
        return msgID;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public int getMsgTypeID() {
        return msgTypeID;
    }

    public void setMsgTypeID(int msgTypeID) {
        this.msgTypeID = msgTypeID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getUserIDS() {
        return userIDS;
    }

    public void setUserIDS(long userIDS) {
        this.userIDS = userIDS;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }
}
