package com.mw.audio.api.impl;

import android.util.Log;

/**
 * Logging helpers.
 */
public final class LogUtil2 {
	/**
	 * Writes an error log entry.
	 * 
	 * @param landmark log tag
	 * @param content log message
	 */
	public static void logError(String landmark, String content) {
		Log.e(landmark, content);
	}

	/**
	 * Writes an info log entry.
	 * 
	 * @param landmark log tag
	 * @param content log message
	 */
	public static void logInfo(String landmark, String content) {
		Log.i(landmark, content);
	}
}
