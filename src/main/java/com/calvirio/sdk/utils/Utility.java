/*
 * Static helpers: an emptiness test that treats null and empty text, collections and maps alike,
 * and a check for a connected network.
 */
package com.calvirio.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collection;
import java.util.Map;

public class Utility {

	/**
	 * True for null, an empty string, an empty collection and an empty map.
	 */
	public static boolean isEmpty(Object object) {
		if (object == null) {
			return true;
		}
		// Covers String and StringBuilder alike.
		if (object instanceof CharSequence) {
			return ((CharSequence) object).length() == 0;
		}
		if (object instanceof Collection) {
			return ((Collection<?>) object).isEmpty();
		}
		if (object instanceof Map) {
			return ((Map<?, ?>) object).isEmpty();
		}
		// Any other object, arrays included, counts as not empty.
		return false;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network, this gives false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
