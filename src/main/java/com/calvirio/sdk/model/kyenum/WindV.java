package com.calvirio.sdk.model.kyenum;

/**
 * Up and down swing; the key is its name in the remote's codes.
 */
public enum WindV {
	/**
	 * 0 is off and 1 is on, e.g. "u0" in "r_s1_26_u0_l1".
	 */
	OFF("u0"), ON("u1");

	private final String key;

	WindV(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
