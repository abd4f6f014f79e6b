package com.calvirio.sdk.model;

/**
 * What the blaster reports while it learns a code.
 */
public enum DeviceDataStatus {
	/**
	 * DeviceController reports SUCCESS with the learned code, FAILED on an SDK error or
	 * learn_failed.
	 */
	DATA_LEARNING_SUCCESS, DATA_LEARNING_FAILED
}
