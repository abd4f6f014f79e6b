package com.mw.audio.media;

/**
 * 响应音频监听器
 * 
 */
public interface AudioFrameListener {

	/**
	 * 音频信号提取
	 * @param data 采样数据
	 */
	void onAudioFrame(short[] data);
}
