package com.calvirio.sdk.model.kyenum;

/**
 * Fan speeds; the key is the speed's name in the remote's codes.
 */
public enum Speed {
	/**
	 * Keys as in the codes, e.g. "s1" in "r_s1_26_u0_l1".
	 */
	AUTO("s0"), LOW("s1"), MIDDLE("s2"), HIGH("s3");

	private final String key;

	Speed(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
