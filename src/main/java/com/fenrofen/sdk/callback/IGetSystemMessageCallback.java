/*
 * Success callback carrying the system messages as a list.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.SystemMessageInfo;

import java.util.List;

public interface IGetSystemMessageCallback extends ICallBack {
	void onSuccess(List<SystemMessageInfo> sysMessageList);
}
