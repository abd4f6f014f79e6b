package com.calvirio.sdk.model;

/**
 * How the blaster sends a code.
 */
public enum SendType {
	/**
	 * DeviceController sends this constant's name() under send_type.
	 */
	Infrared
}
