/*
 * Delivers per-device alarm message status entries as one list on success.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceMessageStatusInfo;

import java.util.List;

public interface IGetAlarmMessageStatusForDevCallback extends ICallBack {
	void onSuccess(List<DeviceMessageStatusInfo> deviceMsgStatusInfoList);
}
