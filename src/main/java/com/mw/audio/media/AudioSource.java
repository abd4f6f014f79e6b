package com.mw.audio.media;

/**
 * 会话音频流数据源
 * 
 */
public interface AudioSource {

	/**
	 * 开始apsource录制
	 * 
	 * @param fs fs
	 * @param maxFremeTime maxFremeTime
	 * @param frameListener frameListener
	 * @param vqeListener vqeListener
	 * @return bool
	 */
	public boolean start(int fs, int maxFremeTime,
			AudioFrameListener frameListener, VqeListener vqeListener);

	/**
	 * 停止apsource录制
	 * 
	 * @return bool
	 */
	public boolean stop();
}
