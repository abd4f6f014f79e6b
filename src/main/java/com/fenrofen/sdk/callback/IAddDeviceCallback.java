/*
 * Success callback for adding a device, carrying the result as a string.
 */
package com.fenrofen.sdk.callback;

public interface IAddDeviceCallback extends ICallBack {
	void onSuccess(String result);
}
