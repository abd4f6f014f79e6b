/*
 * Delivers a list of device alarm messages together with a CameraInfo and the endFlag boolean.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;

import java.util.List;

public interface IGetAlarmMessagesCallback extends ICallBack {
	void onSuccess(List<DeviceAlarmMessage> deviceMsgList, CameraInfo cameraInfo, boolean endFlag);
}
