/*
 * Holds one brand as a serializable bean with plain getters and setters; toString shows all three
 * fields, for logs.
 */
package com.calvirio.sdk.model;

import java.io.Serializable;

/**
 * A brand of a device type; common is 1 for the brands listed first.
 */
public class Brand implements Serializable {

	/**
	 * A fixed id keeps serialized brands readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private int bid;
	private String name;
	private int common;

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCommon() {
		return common;
	}

	public void setCommon(int common) {
		this.common = common;
	}

	@Override
	public String toString() {
		return "Brand [bid=" + bid + ", name=" + name + ", common=" + common + "]";
	}
}
