package com.calvirio.sdk.model.kyenum;

/**
 * Air conditioner modes; the key is the mode's letter in the remote's codes.
 */
public enum Mode {
	/**
	 * Each key must match the mode part of the remote's code keys, e.g. "r" in "r_s1_26_u0_l1".
	 */
	COOL("r"), HOT("h"), AUTO("a"), DEHUMIDIFIER("d"), WIND("w");

	private final String key;

	Mode(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
