package com.calvirio.sdk.ir;

/**
 * Hears how YkanSDKManager's init goes: the IR-code cloud's set-up, then the Gizwits SDK's start.
 */
public interface InitYkanListener {

	void onInitStart();

	/**
	 * @param status 1 when the init finished, 0 when it failed
	 * @param errorMsg what went wrong, or null
	 */
	void onInitFinish(int status, String errorMsg);
}
