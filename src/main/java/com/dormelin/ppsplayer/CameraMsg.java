package com.dormelin.ppsplayer;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message format which the activity should support, take the information
 */

public class CameraMsg {

	public static final String TAG = "CameraMsg";
	
	/**
	 * Builds {"code":code,"msg":msg}; returns null if JSON building fails.
	 */
	public static synchronized String createMsg(String msg, int code)
	{
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("code", code);
			object.put("msg", msg);
			return object.toString();
		} catch (JSONException e){
			Log.e(TAG, e.toString());
			return null;
		}
	}
}
