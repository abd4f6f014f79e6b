package com.dormelin.ppsplayer;

import java.io.InputStream;
import java.util.List;

/**
 * Converts between a stream or string and a list of BaseDeviceInfo.
 */
@Deprecated
public interface BaseParse {
	/**
	 * parse local file to device list
	 */
	List<BaseDeviceInfo> parse(InputStream inputStream) throws Exception;

	/**
	 * serialize device info list
	 */
	String serialize(List<BaseDeviceInfo> deviceInfos) throws Exception;
}
