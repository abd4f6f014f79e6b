/*
 * Summarises one device's message state for a user: device id, name and UUID, flags for pending
 * and system messages, a delete flag, a serial number, a URL and an account. It is Serializable,
 * its accessors only store and return values, and toString prints every field for logging.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class DeviceMessageStatusInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long deviceID;
	/**
	 * deviceName, url and userAccount start as empty strings, while deviceUUID, hasMessgFlag and
	 * snNum start null, so callers must handle both forms.
	 */
	private String deviceName="";
	private String deviceUUID;
	private String hasMessgFlag,snNum;
	private boolean bHasMsg,bSysmsg;
	private int delMsgFlag;
	private String url ="";
	private String userAccount ="";
	public long getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(long deviceID) {
		this.deviceID = deviceID;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String name) {
		this.deviceName = name;
	}
	public String getDeviceUUID() {
		return deviceUUID;
	}
	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}
	public String getHasMessgFlag() {
		return hasMessgFlag;
	}
	public void setHasMessgFlag(String hasMessgFlag) {
		this.hasMessgFlag = hasMessgFlag;
	}

	public int getDelMsgFlag() {
		return delMsgFlag;
	}
	public void setDelMsgFlag(int delMsgFlag) {
		this.delMsgFlag = delMsgFlag;
	}
	/**
	 * The printed label is MsgInfo, not the class name, and it includes bHasMsg and bSysmsg, which
	 * have differently named accessors.
	 */
	@Override
	public String toString() {
		return "MsgInfo{" +
				"deviceID=" + deviceID +
				", deviceName='" + deviceName + '\'' +
				", deviceUUID='" + deviceUUID + '\'' +
				", hasMessgFlag='" + hasMessgFlag + '\'' +
				", bHasMsg=" + bHasMsg +
				", delMsgFlag=" + delMsgFlag +
				", bSysmsg=" + bSysmsg +
				", snNum='" + snNum + '\'' +
				", url='" + url + '\'' +
				", userAccount='" + userAccount + '\'' +
				'}';
	}

	/**
	 * The accessors for bSysmsg are isSysmsg and setSysmsg, and those for bHasMsg are isbHasMsg
	 * and setbHasMsg.
	 */
	public boolean isSysmsg() {
		return bSysmsg;
	}
	public void setSysmsg(boolean bsysmsg) {
		this.bSysmsg = bsysmsg;
	}

	public boolean isbHasMsg() {
		return bHasMsg;
	}

	public void setbHasMsg(boolean bHasMsg) {
		this.bHasMsg = bHasMsg;
	}

	public void setSnNum(String snNum) {
		this.snNum = snNum;
	}
	public String getSnNum() {
		return snNum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
}
