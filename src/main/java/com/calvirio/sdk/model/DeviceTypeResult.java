package com.calvirio.sdk.model;

import java.util.List;

/**
 * The device types the IR-code cloud knows, each a map with its tid and name.
 */
public class DeviceTypeResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	/**
	 * Raw type, so callers cast each element to a map themselves.
	 */
	@SuppressWarnings("rawtypes")
	private List rs;

	@SuppressWarnings("rawtypes")
	public List getRs() {
		return rs;
	}

	@SuppressWarnings("rawtypes")
	public void setRs(List rs) {
		this.rs = rs;
	}

	@Override
	public String toString() {
		return "DeviceTypeResult [rs=" + rs + "]";
	}
}
