/*
 * Wraps one reply's brands as a BaseResult; rs stays null until setRs is called.
 */
package com.calvirio.sdk.model;

import java.util.List;

/**
 * The brands of one device type.
 */
public class BrandResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<Brand> rs;

	public List<Brand> getRs() {
		return rs;
	}

	public void setRs(List<Brand> rs) {
		this.rs = rs;
	}

	@Override
	public String toString() {
		return "BrandResult [rs=" + rs + "]";
	}
}
