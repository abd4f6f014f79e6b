package com.calvirio.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: d for debug, e for errors, q for plain information.
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Information goes to Log.i; there is no level filter here.
	 */
	public static void q(String tag, String msg) {
		Log.i(tag, msg);
	}
}
