/*
 * Turns each command into one map written to the device. The constructor hooks deviceListener to
 * the device, and that listener passes learning results to whichever LearnCodeListener is set at
 * the time. sn numbers the writes, and learning is started and stopped by separate commands.
 */
package com.calvirio.sdk.wifi;

import android.content.Context;

import com.calvirio.sdk.model.DeviceDataStatus;
import com.calvirio.sdk.model.SendType;
import com.calvirio.sdk.wifi.listener.LearnCodeListener;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Drives one blaster through its data points: "action" says what to do (send a code, light the
 * night light, start or stop learning) and "data" carries the code. While learning, the blaster
 * reports the learned code under "learn_code", or "learn_failed".
 */
public class DeviceController {

	static final String KEY_ACTION = "action";
	static final String KEY_SEND_TYPE = "send_type";
	static final String KEY_DATA = "data";
	static final String KEY_LEARN_CODE = "learn_code";
	static final String KEY_LEARN_FAILED = "learn_failed";
	static final String ACTION_SEND = "send";
	static final String ACTION_NIGHT_LIGHT = "night_light";
	static final String ACTION_LEARN_START = "learn_start";
	static final String ACTION_LEARN_STOP = "learn_stop";
	private final GizWifiDevice device;
	private LearnCodeListener learnCodeListener;
	/**
	 * Counts the writes; it is pre-incremented, so the first write gets 1. Past Integer.MAX_VALUE
	 * it wraps to a negative number.
	 */
	private int sn;

	public DeviceController(Context context, GizWifiDevice device, LearnCodeListener learnCodeListener) {
		this.device = device;
		this.learnCodeListener = learnCodeListener;
		// deviceListener is a field initializer, so it is already set when the constructor body
		// runs.
		device.setListener(deviceListener);
	}

	/** Sets who hears the learned codes. */
	public void initLearn(LearnCodeListener learnCodeListener) {
		// Passing null makes deviceListener drop every reply.
		this.learnCodeListener = learnCodeListener;
	}

	public void startLearn() {
		write(ACTION_LEARN_START, null, null);
	}

	public void learnStop() {
		write(ACTION_LEARN_STOP, null, null);
	}

	public void sendCMD(String srcCode, SendType sendType) {
		write(ACTION_SEND, sendType, srcCode);
	}

	public void sendNightLight() {
		write(ACTION_NIGHT_LIGHT, null, null);
	}

	private void write(String action, SendType sendType, String data) {
		// ConcurrentHashMap rejects null values, so a missing send type or data is left out of the
		// map rather than put in.
		ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
		dataMap.put(KEY_ACTION, action);
		if (sendType != null) {
			dataMap.put(KEY_SEND_TYPE, sendType.name());
		}
		if (data != null) {
			dataMap.put(KEY_DATA, data);
		}
		// The learn commands pass null for both, so their map holds only "action".
		device.write(dataMap, ++sn);
	}

	private final GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {
		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
								   ConcurrentHashMap<String, Object> dataMap, int sn) {
			// With no listener set, replies are dropped rather than queued.
			if (dataMap == null || learnCodeListener == null) {
				return;
			}
			// A successful reply with learn_code reports success with that value as text.
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.containsKey(KEY_LEARN_CODE)) {
				learnCodeListener.didReceiveData(DeviceDataStatus.DATA_LEARNING_SUCCESS, String.valueOf(dataMap.get(KEY_LEARN_CODE)));
			} else if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS || dataMap.containsKey(KEY_LEARN_FAILED)) {
				learnCodeListener.didReceiveData(DeviceDataStatus.DATA_LEARNING_FAILED, String.valueOf(dataMap.get(KEY_LEARN_FAILED)));
			}
		}
	};
}
