/*
 * Carries one NVR's status as mutable fields: ints for the flag and status codes, and strings for
 * the ids, names, account and serial number. Each field has a getter and setter that store and
 * return the value unchanged. Implementing Serializable lets an instance travel in serialized
 * form.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class NvrDeviceStatusInfo implements Serializable {
	
	/**
	 * 是否删除消息
	 */
	private int delMsgFlag;
	/**
	 * nvr id
	 */
	private String deviceID;
	/**
	 * 设备名称
	 */
	private String deviceName;
	/**
	 * 用户账号
	 */
	private String userAccount;
	/**
	 *设备sn号
	 */
	private String snNum;
	/**
	 * 设备类型名称
	 */
	private String deviceTypeName;
	/**
	 * 设备类型名称灰度
	 */
	private String deviceTypeNameGray;
	/**
	 * NVR状态
	 */
	private int nvrStatus;
	/**
	 * 添加状态
	 */
	private int addStatus;

	public int getDelMsgFlag() {
		return delMsgFlag;
	}

	public void setDelMsgFlag(int delMsgFlag) {
		this.delMsgFlag = delMsgFlag;
	}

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

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getSnNum() {
		return snNum;
	}

	public void setSnNum(String snNum) {
		this.snNum = snNum;
	}

	/**
	 * The deviceIcon accessor pair reads and writes the deviceTypeName field, so code using either
	 * name sees the same value.
	 */
	public String getDeviceIcon() {
		return deviceTypeName;
	}

	public void setDeviceIcon(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	/**
	 * Likewise, getDeviceIconGray and setDeviceIconGray are backed by the deviceTypeNameGray
	 * field.
	 */
	public String getDeviceIconGray() {
		return deviceTypeNameGray;
	}

	public void setDeviceIconGray(String deviceTypeNameGray) {
		this.deviceTypeNameGray = deviceTypeNameGray;
	}

	public int getNvrStatus() {
		return nvrStatus;
	}

	public void setNvrStatus(int nvrStatus) {
		this.nvrStatus = nvrStatus;
	}

	public int getAddStatus() {
		return addStatus;
	}

	public void setAddStatus(int addStatus) {
		this.addStatus = addStatus;
	}
}
