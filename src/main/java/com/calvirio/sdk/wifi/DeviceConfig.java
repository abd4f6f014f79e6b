package com.calvirio.sdk.wifi;

import android.content.Context;

import com.calvirio.sdk.wifi.listener.IDeviceConfigListener;
import com.gizwits.gizwifisdk.api.GizWifiSDK;

/**
 * Puts a blaster in its set-up mode onto the phone's Wi-Fi (AirLink); the listener hears how it
 * went.
 */
public class DeviceConfig {

	/** How long AirLink looks for the blaster, in seconds. */
	private static final int AIRLINK_TIMEOUT = 60;
	private final Context context;
	private final IDeviceConfigListener listener;
	private String ssid;
	private String password;

	public DeviceConfig(Context context, IDeviceConfigListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setPwdSSID(String ssid, String password) {
		this.ssid = ssid;
		this.password = password;
	}

	public void startAirlink(String ssid, String password) {
		setPwdSSID(ssid, password);
		// The listener must be set before deploying, since DeviceManager passes AirLink's answer
		// to whatever listener it holds then.
		DeviceManager deviceManager = DeviceManager.instanceDeviceManager(context);
		deviceManager.setDeviceConfigListener(listener);
		// Uses the product keys set through setProductKeyList; the list is empty until then.
		GizWifiSDK.sharedInstance().setDeviceOnboardingDeploy(this.ssid, this.password, AIRLINK_TIMEOUT,
				deviceManager.getProductKeys());
	}
}
