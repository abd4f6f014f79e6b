package com.calvirio.sdk.model.kyenum;

/**
 * Temperatures from 16 to 30 degrees; the key is the temperature in the remote's codes.
 */
public enum Temp {
	/**
	 * The order runs 16 to 30, and keys are the bare numbers, e.g. "26" in "r_s1_26_u0_l1".
	 */
	T16("16"), T17("17"), T18("18"), T19("19"), T20("20"), T21("21"), T22("22"), T23("23"), T24("24"), T25("25"), T26("26"), T27("27"), T28("28"), T29("29"), T30("30");

	private final String key;

	Temp(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
