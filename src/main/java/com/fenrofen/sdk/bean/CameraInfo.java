/*
 * Carries one camera or bell device's account, network, firmware, push and doorbell settings as
 * plain fields with getters and setters, on top of the shared fields of BaseDeviceInfo. The only
 * method logic is storing and returning values, and the only shared state is the inherited
 * cameraStatus. Instances are Serializable, so every field here that is not static travels with
 * the object when it is serialized.
 */
package com.fenrofen.sdk.bean;

import com.dormelin.ppsplayer.BaseDeviceInfo;

import java.io.Serializable;

/**
 * serialVersionUID is pinned at 100L, so serialized instances stay readable only while the field
 * layout stays compatible with that id.
 */
public class CameraInfo extends BaseDeviceInfo implements Serializable {
    private static final long serialVersionUID = 100L;
    /**
     * Public and mutable, so any holder can set this flag directly with no setter involved.
     */
    public boolean isChecked = false;
    private long userID;
    /**
     * These capability values start at -1 rather than the int default of 0, so a caller can tell a
     * field that no setter has filled from one that was assigned 0.
     */
    private int dcb=-1,ptz=-1,pir=-1,tmpr=-1,md=-1,hmd=-1,vtk=-1,fcr=-1;
    private String isBindingTY,deviceVersionID;
    private String deviceID,deviceP2P;
    /**
     * url starts as an empty string, so getUrl returns "" rather than null until it is set;
     * deviceType has no initializer and starts null.
     */
    private String url = "",deviceType;
    private int nvrPort;
    private String sleep;
    /**
     * Defaults to the string "N" until setUpdatePersion replaces it.
     */
    private String updatePersion = "N";
    private String bellVoiceURL;
    private String firmID,timeZone;
    private boolean asFriend;
    /**
     * Both alert and update flags start false and change only through their setters.
     */
    private boolean hasAlertMsg = false;
    private boolean updateVersion = false;
    private int closePush;
    private int nvrID;
    private String nvrUUID;
    private String nvrKey;
    private String nvrNum;
    private int trialCloud;
    /**
     * These fields have no access modifier, so any class in com.fenrofen.sdk.bean can read or
     * write them without going through the setters below. Until assigned they hold 0, false or
     * null.
     */
    boolean pirEnable;
    int   pirLevel,bellVol,charmVol;
    boolean batteryLock;
    String bellPower;
    String bellStatus;
    int batteryPercent,bellPwm,charmDuration;
    /**
     * Stored as a float, unlike batteryPercent, which is an int.
     */
    float batteryRemain;
    String bellSongs,bellSelectSong;

    /**
     * cameraStatus is not declared in this class, so this writes a field inherited from
     * BaseDeviceInfo; getCameraStatus reads the same field.
     */
    public void setCameraStatus(int cameraStatus){
        this.cameraStatus=cameraStatus;
    }

    public int getCameraStatus(){
        return cameraStatus;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * userID is a long here, while NVRInfo keeps its userID as an int.
     */
    public void setUserID(long userID) {
        this.userID=userID;
    }

    public long getUserID(){
        return userID;
    }

    /**
     * The accessor names drop the "is" of the field isBindingTY. The value is a String stored
     * exactly as given, with no parsing.
     */
    public void setBindingTy(String bind){
        this.isBindingTY=bind;
    }

    public String getBindingTy(){
        return isBindingTY;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Passing null replaces the empty-string default, and getUrl then returns null.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getNvrPort() {
        return nvrPort;
    }

    public void setNvrPort(int nvrPort) {
        this.nvrPort = nvrPort;
    }

    public String getDeviceP2P() {
        return deviceP2P;
    }

    public void setDeviceP2P(String deviceP2P) {
        this.deviceP2P = deviceP2P;
    }

    public String getFirmID() {
        return firmID;
    }

    public void setFirmID(String firmID) {
        this.firmID = firmID;
    }

    public int getTrialCloud() {
        return trialCloud;
    }

    public void setTrialCloud(int trialCloud) {
        this.trialCloud = trialCloud;
    }

    public String getDeviceVersionID() {
        return deviceVersionID;
    }

    public void setDeviceVersionID(String deviceVersionID) {
        this.deviceVersionID = deviceVersionID;
    }


    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getNvrID() {
        return nvrID;
    }

    public void setNvrID(int nvrID) {
        this.nvrID = nvrID;
    }

    public String getNvrUUID() {
        return nvrUUID;
    }

    public void setNvrUUID(String nvrUUID) {
        this.nvrUUID = nvrUUID;
    }

    public String getNvrKey() {
        return nvrKey;
    }

    public void setNvrKey(String nvrKey) {
        this.nvrKey = nvrKey;
    }

    public boolean isAsFriend() {
        return asFriend;
    }

    public void setAsFriend(boolean asFriend) {
        this.asFriend = asFriend;
    }

    public boolean isHasAlertMsg() {
        return hasAlertMsg;
    }

    public void setHasAlertMsg(boolean hasAlertMsg) {
        this.hasAlertMsg = hasAlertMsg;
    }

    public boolean isUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(boolean updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getNvrNum() {
        return nvrNum;
    }

    public void setNvrNum(String nvrNum) {
        this.nvrNum = nvrNum;
    }

    public int getClosePush() {
        return closePush;
    }

    public void setClosePush(int closePush) {
        this.closePush = closePush;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getUpdatePersion() {
        return updatePersion;
    }

    public void setUpdatePersion(String updatePersion) {
        // The setter overwrites the "N" default with whatever is passed, null included.
        this.updatePersion = updatePersion;
    }

    public String getBellVoiceURL() {
        return bellVoiceURL;
    }

    public void setBellVoiceURL(String bellVoiceURL) {
        this.bellVoiceURL = bellVoiceURL;
    }

    public boolean isPirEnable() {
        return pirEnable;
    }

    public void setPirEnable(boolean pirEnable) {
        this.pirEnable = pirEnable;
    }

    public int getPirLevel() {
        return pirLevel;
    }

    public void setPirLevel(int pirLevel) {
        this.pirLevel = pirLevel;
    }

    public int getBellVol() {
        return bellVol;
    }

    public void setBellVol(int bellVol) {
        this.bellVol = bellVol;
    }

    public boolean isBatteryLock() {
        return batteryLock;
    }

    public void setBatteryLock(boolean batteryLock) {
        this.batteryLock = batteryLock;
    }

    public String getBellPower() {
        return bellPower;
    }

    public void setBellPower(String bellPower) {
        this.bellPower = bellPower;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public float getBatteryRemain() {
        return batteryRemain;
    }

    public void setBatteryRemain(float batteryRemain) {
        this.batteryRemain = batteryRemain;
    }

    public String getBellStatus() {
        return bellStatus;
    }

    public void setBellStatus(String bellStatus) {
        this.bellStatus = bellStatus;
    }

    public int getBellPwm() {
        return bellPwm;
    }

    public void setBellPwm(int bellPwm) {
        this.bellPwm = bellPwm;
    }

    public int getCharmVol() {
        return charmVol;
    }

    public void setCharmVol(int charmVol) {
        this.charmVol = charmVol;
    }

    public int getCharmDuration() {
        return charmDuration;
    }

    public void setCharmDuration(int charmDuration) {
        this.charmDuration = charmDuration;
    }

    public String getBellSongs() {
        return bellSongs;
    }

    public void setBellSongs(String bellSongs) {
        this.bellSongs = bellSongs;
    }

    public String getBellSelectSong() {
        return bellSelectSong;
    }

    public void setBellSelectSong(String bellSelectSong) {
        this.bellSelectSong = bellSelectSong;
    }

    /**
     * Each capability getter returns -1 until its setter is called, as set by the initializers
     * above.
     */
    public int getVtk() {
        return vtk;
    }

    public void setVtk(int vtk) {
        this.vtk = vtk;
    }

    public int getFcr() {
        return fcr;
    }

    public void setFcr(int fcr) {
        this.fcr = fcr;
    }

    public int getDcb() {
        return dcb;
    }

    public void setDcb(int dcb) {
        this.dcb = dcb;
    }

    public int getPtz() {
        return ptz;
    }

    public void setPtz(int ptz) {
        this.ptz = ptz;
    }

    public int getPir() {
        return pir;
    }

    public void setPir(int pir) {
        this.pir = pir;
    }

    public int getTmpr() {
        return tmpr;
    }

    public void setTmpr(int tmpr) {
        this.tmpr = tmpr;
    }

    public int getMd() {
        return md;
    }

    public void setMd(int md) {
        this.md = md;
    }

    public int getHmd() {
        return hmd;
    }

    public void setHmd(int hmd) {
        this.hmd = hmd;
    }
}
