package com.mw.audio.api.impl;

import android.util.Log;

import com.mw.audio.media.AudioFrameListener;

/**
 * Forwards captured audio frames to the manager's callback.
 */
public class FrameForwarder implements AudioFrameListener {
	/**
	 * Stays null when built through the public no-argument constructor, so onAudioFrame would then
	 * throw.
	 */
	private JavaAudioManager javaManager;

	public FrameForwarder() {
	}

	/**
	 * @param manager JavaAudioManager
	 */
	FrameForwarder(JavaAudioManager manager) {
		this.javaManager = manager;
	}

	/**
	 * Writes an error log entry.
	 * @param landmark log tag
	 * @param content log message
	 */
	public static void logError(String landmark, String content) {
		Log.e(landmark, content);
	}

	/**
	 * Writes an info log entry.
	 * @param landmark log tag
	 * @param content log message
	 */
	public static void logInfo(String landmark, String content) {
		Log.i(landmark, content);
	}

	/**
	 * Passes a captured frame on while input is enabled.
	 */
	@Override
	public final void onAudioFrame(short[] data) {
		// Frames are dropped while input is disabled or no callback is set; both fields are read
		// without locking on the capture thread.
		if (javaManager.inputEnabled) {
			if (javaManager.callback != null) {
				javaManager.callback.onSamples(data);
			}
		}
	}
}
