package com.fenrofen.sdk.bean;

/**
 * The outcome of answering a friend request.
 */
public class DealFriendResultInfo {
    private String description;
    private long leastTime;
    private long deviceID;
    private long msgID;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLeastTime() {
        return leastTime;
    }

    public void setLeastTime(long leastTime) {
        this.leastTime = leastTime;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public long getMsgID() {
        return msgID;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }
}
