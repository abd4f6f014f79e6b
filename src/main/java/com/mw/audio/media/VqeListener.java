package com.mw.audio.media;

import com.mw.audio.media.javaimpl.VqeWrapper;

/**
 * 音频信号监听器
 * 
 */
public interface VqeListener {

	/**
	 * 监听接口
	 * 
	 * @param data data
	 * @param processWrapper processWrapper
	 */
	void onVqeFrame(short[] data, VqeWrapper processWrapper);
}
