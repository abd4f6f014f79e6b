/*
 * Describes one friend entry: nickname, account name, friend id, create and cancel dates as longs,
 * a deal flag and an image URL, with plain accessors and a short toString. It is Serializable with
 * serialVersionUID 1L.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class FenrofenFriend implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nickName;
	private String accountName;
	private String userFriendID;
	private long cancelDate,createDate;
	private String isDeal,imageUrl;
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getUserFriendID() {
		return userFriendID;
	}
	public void setUserFriendID(String userFriendID) {
		this.userFriendID = userFriendID;
	}

	/**
	 * Prints under the label FriendDTO with only three fields. The "flag=" entry is always
	 * followed directly by "]", and the dates, isDeal and imageUrl are left out.
	 */
	@Override
	public String toString() {
		return "FriendDTO [nickName=" + nickName + ", accountName=" + accountName + ", userFriendID=" + userFriendID
				+ ", flag="+"]";
	}
	public long getCancelDate() {
		return cancelDate;
	}
	public void setCancelDate(long cancelDate) {
		this.cancelDate = cancelDate;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getIsDeal() {
		return isDeal;
	}

	public void setIsDeal(String isDeal) {
		this.isDeal = isDeal;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Public field with no accessor, left out of toString; it starts at 0.
	 */
	public int cameraStatus;
}
