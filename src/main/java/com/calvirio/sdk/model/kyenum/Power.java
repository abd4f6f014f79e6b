package com.calvirio.sdk.model.kyenum;

/**
 * Power; the key is the name of its code in the remote.
 */
public enum Power {
	/**
	 * getAirPower looks these names up directly in the remote's codes.
	 */
	OFF("off"), ON("on");

	private final String key;

	Power(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
