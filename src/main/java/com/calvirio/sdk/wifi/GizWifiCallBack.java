/*
 * Gives each Gizwits answer an empty default. Every method takes the result code first, then that
 * answer's data: found devices, a bound device's did, or a user's uid and token.
 */
package com.calvirio.sdk.wifi;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

/**
 * The Gizwits answers that DeviceManager hands on; a subclass overrides the ones it needs.
 */
public class GizWifiCallBack {

	/**
	 * Does nothing unless overridden, so an answer that a subclass leaves alone is dropped
	 * silently.
	 */
	public void discoveredrCb(GizWifiErrorCode result, List<GizWifiDevice> list) {
	}

	public void didBindDeviceCd(GizWifiErrorCode result, String did) {
	}

	public void didTransAnonymousUser(GizWifiErrorCode result) {
	}

	public void userLoginCb(GizWifiErrorCode result, String uid, String token) {
	}

	public void registerUserCb(GizWifiErrorCode result, String uid, String token) {
	}

	public void didRequestSendPhoneSMSCodeCb(GizWifiErrorCode result) {
	}

	public void didChangeUserPasswordCd(GizWifiErrorCode result) {
	}
}
