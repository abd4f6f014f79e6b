/*
 * Holds the IR-code cloud's app info list, one YKAppInfo per Gizwits product.
 */
package com.calvirio.sdk.model;

import java.util.List;

public class YKAppInfoList {

	private List<YKAppInfo> appInfo;

	public List<YKAppInfo> getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(List<YKAppInfo> appInfo) {
		this.appInfo = appInfo;
	}
}
