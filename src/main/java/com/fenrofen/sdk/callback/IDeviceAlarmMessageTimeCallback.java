/*
 * Delivers a device's alarm message time points as a list on success.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.AlarmMessageTime;

import java.util.List;

public interface IDeviceAlarmMessageTimeCallback extends ICallBack {
	
	void onSuccess(List<AlarmMessageTime> datePointList);
}
