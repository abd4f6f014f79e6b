package com.calvirio.sdk.model.kyenum;

/**
 * Left and right swing; the key is its name in the remote's codes.
 */
public enum WindH {
	/**
	 * 0 is off and 1 is on, e.g. "l1" in "r_s1_26_u0_l1".
	 */
	OFF("l0"), ON("l1");

	private final String key;

	WindH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
