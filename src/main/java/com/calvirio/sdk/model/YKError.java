package com.calvirio.sdk.model;

import java.io.Serializable;

/**
 * Why a request to the IR-code cloud failed: the cloud's code and message, or "-1" when it could
 * not be reached.
 */
public class YKError implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A string, so the cloud's codes and the local "-1" share one field.
	 */
	private String code;
	private String msg;

	public YKError() {
	}

	public YKError(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "YKError [code=" + code + ", msg=" + msg + "]";
	}
}
