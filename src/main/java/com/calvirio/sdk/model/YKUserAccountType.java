package com.calvirio.sdk.model;

/**
 * The kind of Gizwits account: a plain user name and password.
 */
public enum YKUserAccountType {
	/**
	 * DeviceManager takes it but passes only the name and password on.
	 */
	YKUserNormal
}
