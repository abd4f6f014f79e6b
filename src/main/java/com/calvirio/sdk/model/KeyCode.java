package com.calvirio.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONType;

import java.io.Serializable;

/**
 * One key of a remote: its name (kn), the IR code the blaster sends (srcCode), the short form of
 * that code and the key's place on the remote.
 * Parcelable's stability is no part of its JSON.
 */
@JSONType(ignores = "stability")
public class KeyCode implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	private String kn;
	private String srcCode;
	private String shortCode;
	private int order;

	/**
	 * createFromParcel builds from this, then fills the fields directly.
	 */
	public KeyCode() {
	}

	public String getKn() {
		return kn;
	}

	public void setKn(String kn) {
		this.kn = kn;
	}

	public String getSrcCode() {
		return srcCode;
	}

	public void setSrcCode(String srcCode) {
		this.srcCode = srcCode;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int describeContents() {
		// 0: the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Fields are written in the order createFromParcel reads them; change both together or values
	 * shift.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(kn);
		dest.writeString(srcCode);
		dest.writeString(shortCode);
		dest.writeInt(order);
	}

	/**
	 * Parcelable requires this public static CREATOR field to rebuild a KeyCode from a Parcel.
	 */
	public static final Creator<KeyCode> CREATOR = new Creator<KeyCode>() {
		@Override
		public KeyCode createFromParcel(Parcel source) {
			KeyCode keyCode = new KeyCode();
			keyCode.kn = source.readString();
			keyCode.srcCode = source.readString();
			keyCode.shortCode = source.readString();
			keyCode.order = source.readInt();
			return keyCode;
		}

		@Override
		public KeyCode[] newArray(int size) {
			return new KeyCode[size];
		}
	};

	@Override
	public String toString() {
		return "KeyCode [kn=" + kn + ", srcCode=" + srcCode + ", shortCode=" + shortCode + ", order=" + order + "]";
	}
}
