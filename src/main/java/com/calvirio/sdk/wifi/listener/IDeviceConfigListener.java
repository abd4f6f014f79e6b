package com.calvirio.sdk.wifi.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

/**
 * Hears how putting a blaster onto Wi-Fi (AirLink) went: with the device, and with its ids.
 */
public interface IDeviceConfigListener {

	/**
	 * The outcome with the device itself; didSetDeviceOnboarding gives its mac, did and product
	 * key instead.
	 */
	void didSetDeviceOnboardingX(GizWifiErrorCode result, GizWifiDevice device);

	void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey);
}
