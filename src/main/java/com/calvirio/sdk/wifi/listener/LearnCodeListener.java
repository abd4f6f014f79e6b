package com.calvirio.sdk.wifi.listener;

import com.calvirio.sdk.model.DeviceDataStatus;

/**
 * Hears what the blaster learned: the code, or that learning failed.
 */
public interface LearnCodeListener {

	/**
	 * dataStatus tells whether data holds a learned code.
	 */
	void didReceiveData(DeviceDataStatus dataStatus, String data);
}
