/*
 * Int codes for device kinds: NVR is 0, IPC is 1 and bell is 2.
 */
package com.fenrofen.sdk.common;

public interface DeviceType {
	int DEVICE_NVR = 0;
	int DEVICE_IPC = 1;
	int DEVICE_BELL = 2;
}
