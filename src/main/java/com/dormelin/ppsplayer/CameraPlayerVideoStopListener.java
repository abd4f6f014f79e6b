package com.dormelin.ppsplayer;

/**
 * callback function of video playing stop.
 *
 */

public interface CameraPlayerVideoStopListener {
	// playing stop because of stop sending nal data.
	public static final int SDK_STREAM_DATA_CLOSE = 3;
	// device can't wake up for time sleeping.
	public static final int SDK_DEVICE_IN_TIME_SLEEP_MODE = 6;
	// device can't wake up for geographical sleeping.
	public static final int SDK_DEVICE_IN_GEO_SLEEP_MODE = 7;
	// device can't wake up for time sleeping and geographical sleeping.
	public static final int SDK_DEVICE_IN_TOTAL_SLEEP_MODE = 8;
	/**
	 * The codes below 9 give sleep reasons; 9 and 10 report leaving sleep and entering play.
	 */
	public static final int SDK_DEVICE_LEAVE_SLEEP_MODE = 9;
	public static final int SDK_DEVICE_PLAY_MODE = 10;

	/**
	 * Called with the token of the video that stopped.
	 */
	void onCameraPlayerVideoClosed(int VideoToken);
}
