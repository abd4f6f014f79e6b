package com.calvirio.sdk.giz;

import android.content.Context;

import com.calvirio.sdk.wifi.DeviceManager;

/**
 * The communication with the Gizwits SDK: once made, the SDK's events reach DeviceManager, which
 * listens to the SDK from its start.
 */
public class MessageCenter {

	private static MessageCenter messageCenter;

	private MessageCenter(Context context) {
		// Runs once per process, from the first getInstance call.
		DeviceManager.instanceDeviceManager(context);
	}

	/**
	 * The first caller's context is used; later contexts are ignored.
	 */
	public static synchronized MessageCenter getInstance(Context context) {
		if (messageCenter == null) {
			messageCenter = new MessageCenter(context);
		}
		return messageCenter;
	}
}
