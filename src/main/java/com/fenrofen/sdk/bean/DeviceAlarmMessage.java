/*
 * Represents one alarm message for a device: ids, read state, alert and message types, image and
 * thumbnail references, a decibel value and a list of URLs. Most members are plain accessors. The
 * URL list is the one piece with behaviour: it starts empty, grows through addUrl and can be
 * replaced wholesale by setUrList.
 */
package com.fenrofen.sdk.bean;

import java.util.ArrayList;

public class DeviceAlarmMessage {
    /**
     * deviceID is a long here, while CameraInfo keeps its device id as a String.
     */
    private long deviceID;
    private String createDate,isRead;
    private long userID;
    private long userIDS;
    private long msgID;
    private int delMsgFlag;
    private String imgUrl;
    private int imageAlertType,msgTypeID;
    private String deviceUuid,tumbnailPic;

    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImageAlertType() {
        return imageAlertType;
    }

    public void setImageAlertType(int imageAlertType) {
        this.imageAlertType = imageAlertType;
    }

    public int getMsgTypeID() {
        return msgTypeID;
    }

    public void setMsgTypeID(int msgTypeID) {
        this.msgTypeID = msgTypeID;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public int getDelMsgFlag() {
        return delMsgFlag;
    }

    public void setDelMsgFlag(int delMsgFlag) {
        this.delMsgFlag = delMsgFlag;
    }

    /**
     * The list is created on construction, so addUrl works without calling setUrList first.
     */
    private ArrayList<String> urList = new ArrayList<>();

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this message.
     */
    public ArrayList<String> getUrList() {
        return urList;
    }

    /**
     * Replaces the list reference. Passing null makes a later addUrl throw a NullPointerException.
     */
    public void setUrList(ArrayList<String> urList) {
        this.urList = urList;
    }

    /**
     * Appends each array element in order after the existing entries, keeping duplicates and null
     * elements. A null array throws a NullPointerException in the for-each loop; an empty array
     * leaves the list unchanged.
     */
    public void addUrl(String[] url){
        for(String str:url){
            urList.add(str);
        }
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }
    public void setTumbnailPic(String tumbnailPic) {
        this.tumbnailPic = tumbnailPic;
    }

    public String getTumbnailPic() {
        return tumbnailPic;
    }

    /**
     * decibel is kept as a String and starts null.
     */
    private String decibel;

    public String getDecibel() {
        return decibel;
    }

    public void setDecibel(String decibel) {
        this.decibel = decibel;
    }
}
